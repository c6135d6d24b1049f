/*
 * Runs the project workbench screen. It reads a project id from the launching intent and fetches
 * the project from "project/get". It then fills the header, caches the project in UssContext and
 * passes its id and name to the BenchLayout for reloading. Picking another project through
 * ProjSelector comes back in onActivityResult as JSON, which resets projectId and reloads. After
 * each successful load the favourite state is checked, and the options menu can toggle it. The
 * menu may be created before or after the network replies, so both onCreateOptionsMenu and the
 * reply handlers call updateFavoriteMenu.
 */
package com.dortalio.manage.proj;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.fl.FaceDetectActivity;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.request.FindByUIDRequest;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ThemeUtils;
import com.github.lorletro.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.PMAppListActivity;
import com.dortalio.manage.pm.config.BenchConfigActivity;
import com.dortalio.manage.pm.config.CardConfigActivity;
import com.dortalio.manage.widget.bench.BenchLayout;
import com.dortalio.manage.widget.proj_selector.ProjSelector;
import com.dortalio.request.FavoriteRequest;
import com.dortalio.response.FindProjectResponse;
import com.dortalio.response.UssStringResponse;
import com.dortalio.widget.scan_qr.ScanQRActivity;

public class ProjActivity extends BaseActivity {

    /**
     * Set in findView and cleared in onDestroy only while it still points to this activity, so an
     * older instance being destroyed does not wipe out a newer one.
     */
    private static ProjActivity instance = null; // 静态变量
    /**
     * May be null when the intent has no "id" extra; it is sent unchanged to project/get and
     * replaced by the server's id after a successful load.
     */
    private String projectId;
    /**
     * Stays false until the favorite/check reply arrives, and decides whether the favourite menu
     * item saves or deletes.
     */
    private boolean isFavorite = false;
    /**
     * Null until a project/get reply carries a result; a later reply with a null result also sets
     * it back to null.
     */
    private ProjectDTO model;

    private BenchLayout linearLayout;
    private LinearLayout proj_layout;
    private FrameLayout proj_panel_layout;
    private TextView proj_title;
    private TextView proj_subtitle;
    private FloatingActionButton fab;
    private SmartRefreshLayout swipeRefreshLayout;
    /**
     * Kept so the asynchronous favourite replies can change the menu icon after the menu has been
     * created.
     */
    private Menu optionsMenu;

    /**
     * Request code used by both the list and map selectors; onActivityResult handles only this
     * code.
     */
    public static final int EXTRA_PROJECT = 1010;

    public static ProjActivity getInstance() {
        return instance;
    }

    @Override
    public void findView() {
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.pm_bench_proj);
        instance = this;

        linearLayout = (BenchLayout) findViewById(R.id.menu_LinearLayout);
        proj_panel_layout = (FrameLayout) findViewById(R.id.proj_panel_layout);
        proj_layout = (LinearLayout) findViewById(R.id.proj_layout);
        proj_title = (TextView) findViewById(R.id.proj_title);
        proj_subtitle = (TextView) findViewById(R.id.proj_subtitle);

        // The toolbar field comes from BaseActivity and is touched only after the base findView
        // has run.
        super.findView();
        toolbar.setTitle("工程项目");

        Intent intent = getIntent();
        if (intent != null) {
            projectId = intent.getStringExtra("id");
        }

        // Tapping the project header opens the selector with EXTRA_PROJECT, so its result comes
        // back through onActivityResult.
        proj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjSelector.create().start(ProjActivity.this, EXTRA_PROJECT);
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjActivity.this, CardConfigActivity.class);
                intent.putExtra("position", "project");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // 刷新
        swipeRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads only the bench layout, not the project details, and
        // finishRefresh is called as soon as linearLayout.refresh() returns.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                linearLayout.refresh();
                swipeRefreshLayout.finishRefresh();
            }
        });

        // init sets up the bench portal before refresh, whose reply calls setProjectId and refresh
        // on the same layout.
        init();
        refresh();
    }

    public void init() {
        linearLayout.initProjPortal(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_proj_bench, menu);
        this.optionsMenu = menu;
        // If the project loaded before the menu existed, the favourite icon is applied here;
        // otherwise a later checkFavorite reply applies it.
        if (model != null) {
            updateFavoriteMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        if (item_id == R.id.action_proj) {
            ProjSelector.create().start(this, EXTRA_PROJECT);
            return true;
        }
        if (item_id == R.id.action_lbs) {
            ProjSelector.create().startMap(this,EXTRA_PROJECT);
            return true;
        }
        if (item_id == R.id.action_all) {
            // Clears the cached project and reloads.
            clearProject();
            return true;
        }
        if (item_id == R.id.action_favorite) {
            // Uses the last known state, so if the check has not replied yet, isFavorite is still
            // false and a save request is sent.
            if (!isFavorite) {
                favorite();
            } else {
                unfavorite();
            }
            return true;
        }
        if (item_id == R.id.action_app) {
            Intent intent = new Intent(this, PMAppListActivity.class);
            intent.putExtra("position", "project");
            // The project is attached as JSON only once a project has loaded.
            if (model != null) {
                intent.putExtra("project", JsonUtils.toJson(model));
            }
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (item_id == R.id.action_menu) {
            Intent intent = new Intent(this, BenchConfigActivity.class);
            intent.putExtra("position", "project");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (item_id == R.id.action_card) {
            Intent intent = new Intent(this, CardConfigActivity.class);
            intent.putExtra("position", "project");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (item_id == R.id.action_scan) {
            Intent intent = new Intent(this, ScanQRActivity.class);
            intent.putExtra("source", "scan");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (item_id == R.id.action_face) {
            startActivity(new Intent(this, FaceDetectActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case EXTRA_PROJECT:
                // Only RESULT_OK is handled; a cancelled selection keeps the current project, and
                // data is read only in this case.
                if (resultCode == RESULT_OK) {
                    String json = data.getStringExtra("select_result");
                    ProjectDTO project = JsonUtils.fromJson(json, ProjectDTO.class);
                    // If the parsed project is null, projectId is kept and nothing reloads.
                    if (project != null) {
                        projectId = project.getId();
                        refresh();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 清除当前工程项目
     */
    private void clearProject() {
        // Clears the project in the shared UssContext, persists that with commit, then reloads
        // through refresh.
        UssContext.getInstance(this).setProject(null);
        UssContext.getInstance(this).commit();
        refresh();
    }

    /**
     * 刷新视图
     */
    public void refresh() {
        getProjectInfo();
    }

    /**
     * 获取项目详情
     */
    private void getProjectInfo() {
        FindByUIDRequest request = new FindByUIDRequest();
        request.setServerName("project/get");
        request.setId(projectId);
        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(FindProjectResponse.class, new ApiService.OnSyncListener<FindProjectResponse>() {
                    @Override
                    public void onSuccess(FindProjectResponse response) {
                        // The model is replaced even when the result is null; in that case the
                        // header keeps its old text and the favourite state and bench are left as
                        // they were.
                        model = response.getResult();
                        if (model == null) {
                            return;
                        }
                        // Taking the id from the server means later favourite calls use the loaded
                        // project's id, even when projectId was null on entry.
                        projectId = model.getId();
                        proj_title.setText(model.getName());
                        // With start date S and end date E the subtitle reads "<start label> S
                        // <end label> E"; with only S it ends in five spaces, and with only E it
                        // is "<end label> E".
                        String subtitle = "";
                        if (model.getStartDate() != null && model.getStartDate().length() > 0)
                            subtitle += getString(R.string.pm_proj_start) + " " + model.getStartDate() + "     ";
                        if (model.getEndDate() != null && model.getEndDate().length() > 0)
                            subtitle += getString(R.string.pm_proj_end) + " " + model.getEndDate();
                        proj_subtitle.setText(subtitle);
                        // The project panel becomes visible only after the first successful load.
                        proj_panel_layout.setVisibility(View.VISIBLE);

                        // 检查是否关注
                        checkFavorite();

                        // 缓存全局语境
                        UssContext.getInstance(getApplicationContext()).setProject(model);
                        // commit follows setProject so that the cached project is persisted.
                        UssContext.getInstance(getApplicationContext()).commit();

                        // The bench gets the id and name before its refresh, so it reloads for
                        // this project.
                        linearLayout.setProjectId(model.getId());
                        linearLayout.setProjectName(model.getName());
                        linearLayout.refresh();
                    }

                    @Override
                    public void onFail(FindProjectResponse response) {
                    }
                });
    }


    /**
     * Saves a favourite of kind "project" for projectId. On success it sets the flag and updates
     * the icon; on failure it shows the server message, or a fallback toast when there is no
     * response.
     */
    private void favorite() {
        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/save");
        request.setKind("project");
        request.setMasterId(projectId);
        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
                    @Override
                    public void onSuccess(UssResponse response) {
                        isFavorite = true;
                        ToastUtils.show(ProjActivity.this, "关注成功");
                        updateFavoriteMenu();
                    }

                    @Override
                    public void onFail(UssResponse response) {
                        if (response == null) {
                            ToastUtils.show(ProjActivity.this, "关注失败");
                        } else {
                            ToastUtils.show(ProjActivity.this, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Mirrors favorite with favorite/delete: on success the flag is cleared and the icon reset,
     * and failures are reported the same way.
     */
    private void unfavorite() {
        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/delete");
        request.setKind("project");
        request.setMasterId(projectId);
        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
                    @Override
                    public void onSuccess(UssResponse response) {
                        isFavorite = false;
                        ToastUtils.show(ProjActivity.this, "取消关注成功");
                        updateFavoriteMenu();
                    }

                    @Override
                    public void onFail(UssResponse response) {
                        if (response == null) {
                            ToastUtils.show(ProjActivity.this, "取消关注失败");
                        } else {
                            ToastUtils.show(ProjActivity.this, response.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks whether projectId is a favourite; only a result of "1" counts as favourited, and any
     * other value, including null, means not favourited.
     */
    private void checkFavorite() {
        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/check");
        request.setKind("project");
        request.setMasterId(projectId);
        ApiService.with(this).newCall(request)
                .showProgressDialog(false)
                .execute(UssStringResponse.class, new ApiService.OnSyncListener<UssStringResponse>() {
                    @Override
                    public void onSuccess(UssStringResponse response) {
                        isFavorite = "1".equals(response.getResult());
                        updateFavoriteMenu();
                    }

                    @Override
                    public void onFail(UssStringResponse response) {
                    }
                });
    }


    /**
     * Does nothing until the menu exists and has items, then finds every action_favorite item,
     * swaps its icon, tints it (the accent colour when favourited, the toolbar menu colour
     * otherwise) and makes it visible.
     */
    private void updateFavoriteMenu() {
        if (optionsMenu == null) {
            return;
        }
        if (optionsMenu.size() == 0) {
            return;
        }
        for (int i = 0; i < optionsMenu.size(); i++) {
            MenuItem item = optionsMenu.getItem(i);
            if (item.getItemId() == R.id.action_favorite) {
                if (isFavorite) {
                    item.setIcon(R.drawable.ic_action_favorite_delete);
                    int color = ThemeUtils.getColorByAttributeId(this, R.attr.colorAccent);
                    // The tint is applied to the drawable returned after setIcon, so it lands on
                    // the new icon rather than the old one.
                    item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } else {
                    item.setIcon(R.drawable.ic_action_favorite);
                    int color = ThemeUtils.getColorByAttributeId(this, R.attr.color_toolbar_menu);
                    // Each branch sets its own icon first, so the tint applied here is on the
                    // plain favourite icon.
                    item.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
                item.setVisible(true);
            }
        }
    }
}
