/*
 * Shows the selected construction project as a bench screen: a title panel with the project's name
 * and its start and end dates, a bench layout of cards, and a toolbar menu. The current project
 * lives in the shared UssContext store. Choosing a project through ProjSelector fetches the full
 * record with "project/get", stores and commits it, and then calls refresh(). refresh() rebuilds
 * the panel, asks the server whether the project is favorited, and reloads the bench only when the
 * project id has changed. The favorite flag is kept in isFavorite and drawn as the menu icon by
 * updateFavoriteMenu once the options menu exists.
 */
package com.dortalio.manage.proj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.fl.FaceDetectActivity;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.request.FindByUIDRequest;
import com.github.lorletro.response.UssResponse;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.pm.PMAppListActivity;
import com.dortalio.manage.pm.config.BenchConfigActivity;
import com.dortalio.manage.pm.config.CardConfigActivity;
import com.dortalio.manage.widget.bench.BenchLayout;
import com.dortalio.manage.widget.proj_selector.ProjSelector;
import com.dortalio.request.FavoriteRequest;
import com.dortalio.response.FindProjectResponse;
import com.dortalio.response.UssStringResponse;
import com.dortalio.widget.scan_qr.ScanQRActivity;

public class ProjMain extends UssMainFragment {

    /**
     * Request code for ProjSelector; onActivityResult only acts on results that carry this code
     * together with RESULT_OK.
     */
    public static final int EXTRA_PROJECT = 1010;
    public static final int EXTRA_APPLICATION = 1020;

    private LinearLayout proj_layout;
    private FrameLayout proj_panel_layout;
    private TextView proj_title, proj_subtitle;
    private TextView headTitle;
    private BenchLayout linearLayout;
    private ProjectDTO project;
    private FloatingActionButton fab;
    private SmartRefreshLayout swipeRefreshLayout;
    private Menu optionsMenu;
    /**
     * Cached answer from "favorite/check" or from the last save or delete; the favorite menu item
     * uses it to choose between the save and delete calls.
     */
    private boolean isFavorite = false;

    /**
     * Holds the most recently created ProjMain. It stays null until onCreate first runs, and it is
     * cleared when that fragment is destroyed.
     */
    private static ProjMain instance;

    public static ProjMain getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        instance = this;

    }

    @Override
    public void onDestroy() {
        // Only the fragment that is still registered clears the field, so a newer ProjMain created
        // before an older one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_proj, container, false);
    }

    @Override
    public void findView() {

        headTitle = (TextView) getView().findViewById(R.id.toolbar_title);

        proj_panel_layout = (FrameLayout) getView().findViewById(R.id.proj_panel_layout); // 面板
        proj_layout = (LinearLayout) getView().findViewById(R.id.proj_layout); // 标题
        proj_title = (TextView) getView().findViewById(R.id.proj_title);
        proj_subtitle = (TextView) getView().findViewById(R.id.proj_subtitle);

        // The panel and title views are looked up before the base findView runs; headTitle is
        // given its text only after that call.
        super.findView();

        headTitle.setText("工程项目");

        // Must be assigned before init(), because init() calls initProjPortal on this layout.
        linearLayout = (BenchLayout) getView().findViewById(
                R.id.menu_LinearLayout);

        this.init();

        proj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 项目选择
                ProjSelector.create().start(ProjMain.this, EXTRA_PROJECT);
            }

        });

        fab = (FloatingActionButton) getView().findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CardConfigActivity.class);
                i.putExtra("position", "project");
                startActivity(i);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        swipeRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called as soon as refresh() returns, so the pull indicator does
                // not wait for any work that refresh() might start later.
                linearLayout.refresh();
                swipeRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void init() {
        linearLayout.initProjPortal(getActivity());
    }

    @Override
    public void setListener() {
        super.setListener();
        headTitle.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {

        // 标题行
        if (toolbar != null) {
            // toolbar is a field of the base fragment; refresh() installs it as the support action
            // bar with the home arrow and default title hidden, because headTitle acts as the
            // title.
            AppCompatActivity actionBar = ((AppCompatActivity) getActivity());
            actionBar.setSupportActionBar(toolbar);
            if (actionBar.getSupportActionBar() != null) {
                actionBar.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                actionBar.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        // The project is read from UssContext each time, so a project stored by getProjectInfo or
        // by another screen shows up on the next refresh.
        project = UssContext.getInstance(getActivity()).getProject();
        if (project == null) {
            proj_panel_layout.setVisibility(View.GONE);
        } else {

            proj_title.setText(project.getName());

            // Worked value: with start S and end E the subtitle is start label, space, S, five
            // spaces, end label, space, E. With only E it begins at the end label. With neither it
            // stays empty.
            String startend = "";

            if (project.getStartDate() != null && project.getStartDate().length() > 0) {
                startend += getString(R.string.pm_proj_start) + " " + project.getStartDate() + "     ";
            }

            if (project.getEndDate() != null && project.getEndDate().length() > 0) {
                startend += getString(R.string.pm_proj_end) + " " + project.getEndDate();
            }

            proj_subtitle.setText(startend);

            proj_panel_layout.setVisibility(View.VISIBLE);

            // Runs on every refresh that has a project, so the favorite icon follows a project
            // switch.
            checkFavorite();

            //首页刷新
            if (linearLayout.getProjectId() == null || !linearLayout.getProjectId().equals(UssContext.getInstance(getContext()).getProjectId())) {
                linearLayout.setProjectId(UssContext.getInstance(getContext()).getProjectId());
                linearLayout.setProjectName(UssContext.getInstance(getContext()).getProjectName());
                linearLayout.refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_title) {
            // 项目选择
            ProjSelector.create().start(this, EXTRA_PROJECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EXTRA_PROJECT && resultCode == Activity.RESULT_OK) {
            // The selector returns a JSON ProjectDTO under "select_result"; only its id is used,
            // and the full record is fetched from the server.
            ProjectDTO result = JsonUtils.fromJson(data.getStringExtra("select_result"), ProjectDTO.class);
            getProjectInfo(result.getId());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the project by id with "project/get", stores it in UssContext, commits it, and redraws
     * through refresh(). On failure nothing is stored and the screen keeps the previous project.
     */
    private void getProjectInfo(String projectId) {

        FindByUIDRequest request = new FindByUIDRequest();
        request.setServerName("project/get");
        request.setId(projectId);

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(FindProjectResponse.class, new ApiService.OnSyncListener<FindProjectResponse>() {
            @Override
            public void onSuccess(FindProjectResponse response) {

                UssContext.getInstance(getContext()).setProject(response.getResult());
                UssContext.getInstance(getContext()).commit();

                refresh();

            }

            @Override
            public void onFail(FindProjectResponse response) {
            }

        });

    }

    // 右上角菜单处理
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops the items from being added a second time when the menu is rebuilt.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_proj_bench, menu);
        // Kept so that the asynchronous favorite callbacks can change the icon later.
        optionsMenu = menu;

        // The favorite state is only drawn once a project has been loaded by refresh(); before
        // that the item keeps its state from the menu resource.
        if (project != null) {
            updateFavoriteMenu();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clears the stored project and commits, then asks MainActivity to switch tabs; the
        // activity may be null once the fragment is detached.
        if (id == R.id.action_lbs) {

            UssContext.getInstance(getContext()).setProject(null);
            UssContext.getInstance(getContext()).commit();

            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.toProjTab();
            }

            return true;
        }

        if (id == R.id.action_proj) {
            ProjSelector.create().start(this, EXTRA_PROJECT);
            return true;
        }
        if (id == R.id.action_app) {
            Intent intent = new Intent(getActivity(), PMAppListActivity.class);
            intent.putExtra("position", "project");

            // The project JSON is attached only when a project is set, so the app list opens with
            // or without it.
            ProjectDTO project = UssContext.getInstance(getActivity()).getProject();
            if (project != null) {
                intent.putExtra("project", JsonUtils.toJson(project));
            }

            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (id == R.id.action_favorite) {
            // Chooses between save and delete using the cached flag; the flag flips only after the
            // server reports success.
            if (!isFavorite) {
                favorite();
            } else {
                unfavorite();
            }
            return true;
        }
        if (id == R.id.action_menu) {
            Intent i = new Intent(getActivity(), BenchConfigActivity.class);
            i.putExtra("position", "project");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (id == R.id.action_card) {
            Intent i = new Intent(getActivity(), CardConfigActivity.class);
            i.putExtra("position", "project");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (id == R.id.action_face) {
            Intent i = new Intent(getActivity(), FaceDetectActivity.class);
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if (id == R.id.action_scan) {
            Intent i = new Intent(getActivity(), ScanQRActivity.class);
            i.putExtra("source", "scan");
            getActivity().startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /*******************************************************
     * 收藏
     *******************************************************/
    private void favorite() {
        ProjectDTO project = UssContext.getInstance(getActivity()).getProject();

        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/save");
        request.setKind("project");
        request.setMasterId(project.getId());

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
            @Override
            public void onSuccess(UssResponse response) {
                isFavorite = true;
                ToastUtils.show(getActivity(), "关注成功");
                updateFavoriteMenu();
            }

            @Override
            public void onFail(UssResponse response) {
                if (response == null) {
                    ToastUtils.show(getActivity(), "关注失败");
                } else {
                    ToastUtils.show(getActivity(), response.getMsg());
                }
            }

        });
    }

    /**
     * Mirror of favorite(): deletes the favorite through "favorite/delete", and on success the
     * flag and icon return to not favorited. It has the same requirement that a project be set.
     */
    private void unfavorite() {
        ProjectDTO project = UssContext.getInstance(getActivity()).getProject();

        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/delete");
        request.setKind("project");
        request.setMasterId(project.getId());

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(UssResponse.class, new ApiService.OnSyncListener<UssResponse>() {
            @Override
            public void onSuccess(UssResponse response) {
                isFavorite = false;
                ToastUtils.show(getActivity(), "取消关注成功");
                updateFavoriteMenu();
            }

            @Override
            public void onFail(UssResponse response) {
                if (response == null) {
                    ToastUtils.show(getActivity(), "取消关注失败");
                } else {
                    ToastUtils.show(getActivity(), response.getMsg());
                }
            }

        });
    }


    /**
     * Asks "favorite/check" for the current project. Only the result "1" counts as favorited; any
     * other value, including null, clears the flag. A failed call leaves the flag as it was.
     */
    private void checkFavorite() {
        ProjectDTO project = UssContext.getInstance(getActivity()).getProject();

        FavoriteRequest request = new FavoriteRequest();
        request.setServerName("favorite/check");
        request.setKind("project");
        request.setMasterId(project.getId());

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(UssStringResponse.class, new ApiService.OnSyncListener<UssStringResponse>() {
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

    private void updateFavoriteMenu() {
        // Does nothing until onCreateOptionsMenu has stored a non-empty menu; the state is drawn
        // when the menu is built.
        if (optionsMenu == null || optionsMenu.size() == 0) {
            return;
        }

        // Scans every item for action_favorite, sets the delete icon when favorited and the plain
        // icon otherwise, and makes the item visible.
        for (int i = 0; i < optionsMenu.size(); i++) {
            MenuItem item = optionsMenu.getItem(i);
            if (item.getItemId() == R.id.action_favorite) {
                if (isFavorite) {
                    item.setIcon(R.drawable.ic_action_favorite_delete);
                } else {
                    item.setIcon(R.drawable.ic_action_favorite);
                }
                item.setVisible(true);
            }
        }
    }

}
