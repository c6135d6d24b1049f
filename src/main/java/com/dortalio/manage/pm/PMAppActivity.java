/*
 * Hosts a module's bench of app entries, optionally tied to one project shown in a header panel.
 * findView decodes the module menu from the "module" extra. When that module's setProj flag is
 * "1", it takes the project id from the "projectId" extra or from the saved UssContext project.
 * Each resume calls refresh, which either fetches the project and, on success, fills the panel,
 * saves the project to UssContext and reloads the bench, or hides the panel and reloads the bench
 * at once. A project picked through ProjSelector returns via onActivityResult, and clearProject
 * wipes both the id and the stored project.
 */
package com.dortalio.manage.pm;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aip.fl.FaceDetectActivity;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.request.FindByUIDRequest;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.JsonUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.widget.bench.BenchLayout;
import com.dortalio.manage.widget.proj_selector.ProjSelector;
import com.dortalio.response.FindProjectResponse;
import com.dortalio.widget.scan_qr.ScanQRActivity;

public class PMAppActivity extends BaseActivity {

    /**
     * Request code shared by the list and map project selectors, so one branch in onActivityResult
     * handles both.
     */
    public final static int EXTRA_PROJECT = 1010;
    /**
     * Parsed from the "module" JSON extra. It stays null when the extra is missing or empty, which
     * leaves the title, the bench and the project menu untouched.
     */
    private UssMenu ussMenu;

    private LinearLayout proj_layout;
    private FrameLayout proj_panel_layout;
    private TextView proj_subtitle, proj_title;
    private BenchLayout linearLayout;
    /**
     * The project in use on this screen. Null or empty means no project, and refresh then hides
     * the header panel.
     */
    private String projectId;
    /**
     * The last project fetched by getProjectInfo. onActivityResult uses its own local of the same
     * name and does not set this field.
     */
    private ProjectDTO model;

    @Override
    public void findView() {
        setContentView(R.layout.pm_bench_app);
        linearLayout = (BenchLayout) findViewById(R.id.menu_LinearLayout);
        proj_panel_layout = (FrameLayout) findViewById(R.id.proj_panel_layout);
        proj_layout = (LinearLayout) findViewById(R.id.proj_layout);
        proj_title=(TextView)findViewById(R.id.proj_title);
        proj_subtitle=(TextView)findViewById(R.id.proj_subtitle);

        // The views are looked up before the super call, and toolbar is only used after it.
        super.findView();
        Intent intent = getIntent();
        if (intent != null) {
            String module = intent.getStringExtra("module");
            if (module != null && module.length() > 0) {
                ussMenu = JsonUtils.fromJson(module, UssMenu.class);
            }
            if (ussMenu != null) {
                toolbar.setTitle(ussMenu.getName());
                linearLayout.initModule(this, ussMenu);
            }
            // Project scoping applies only when setProj is "1"; otherwise projectId stays null and
            // the panel is never shown. A non-empty extra wins, and an empty one falls back to the
            // stored UssContext project.
            if (ussMenu != null && "1".equals(ussMenu.getSetProj())) {
                projectId = intent.getStringExtra("projectId");
                if (projectId == null || projectId.length() == 0) {
                    projectId = UssContext.getInstance(this).getProjectId();
                }
            }
        }

        proj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjSelector.create().start(PMAppActivity.this, EXTRA_PROJECT);
            }
        });

        // A long press asks for confirmation. Only the positive button clears the project; the
        // negative one just closes the dialog. Returning true consumes the long press, so no click
        // follows it.
        proj_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(PMAppActivity.this).setMessage("确定删除当前工程项目，显示全部数据？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearProject();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(true).show();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The project menu is inflated only for project-scoped modules, so the items handled below
        // can only be chosen in that case.
        if (ussMenu != null && "1".equals(ussMenu.getSetProj())) {
            getMenuInflater().inflate(R.menu.menu_bench_app, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.action_proj){
            ProjSelector.create().start(PMAppActivity.this, EXTRA_PROJECT);
            return true;
        }
        if(id==R.id.action_lbs){
            ProjSelector.create().startMap(PMAppActivity.this, EXTRA_PROJECT);
            return true;
        }
        if(id==R.id.action_all){
            clearProject();
            return true;
        }
        if(id==R.id.action_scan) {
            Intent intent = new Intent(this, ScanQRActivity.class);
            intent.putExtra("source","scan");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        if(id==R.id.action_face) {
            Intent intent = new Intent(this, FaceDetectActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored. The result is JSON under "select_result", the same value
        // PMAppListActivity names EXTRA_RESULT. Only the id is kept here; refresh fetches the full
        // project again.
        if (requestCode == EXTRA_PROJECT && resultCode == RESULT_OK) {
            String result = data.getStringExtra("select_result");
            ProjectDTO model = JsonUtils.fromJson(result, ProjectDTO.class);
            if (model != null) {
                projectId = model.getId();
                refresh();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears both the screen's id and the stored project, committing the change, and then refresh
     * takes the no-project branch and hides the panel.
     */
    private void clearProject() {
        projectId=null;
        UssContext.getInstance(this).setProject(null);
        UssContext.getInstance(this).commit();
        refresh();
    }

    /**
     * With an id, the panel and bench wait for the network call, and a failure leaves them as they
     * were. Without one, the panel hides and the bench reloads immediately.
     */
    private void refresh() {
        if (projectId != null && projectId.length() > 0) {
            getProjectInfo();
        } else {
            proj_panel_layout.setVisibility(View.GONE);
            refreshCard();
        }
    }

    private void refreshCard() {
        // Reads the id and name from UssContext, not from projectId, so on the fetch path it picks
        // up the project that onSuccess has just stored.
        linearLayout.setProjectId(UssContext.getInstance(this).getProjectId());
        linearLayout.setProjectName(UssContext.getInstance(this).getProjectName());
        linearLayout.refresh();
    }

    private void getProjectInfo(){
        FindByUIDRequest request = new FindByUIDRequest();
        request.setServerName("project/get");
        request.setId(projectId);
        ApiService.with(this).newCall(request).showProgressDialog(false).execute(FindProjectResponse.class, new ApiService.OnSyncListener<FindProjectResponse>() {
            @Override
            public void onSuccess(FindProjectResponse data) {
                model=data.getResult();
                // A null result returns without showing the panel, storing anything or refreshing
                // the bench.
                if(model==null)return;
                proj_title.setText(model.getName());
                // With start S and end E, the subtitle is the start label, a space, S, five
                // spaces, then the end label, a space and E. With only an end it is just the end
                // label and E; with neither it is empty.
                String date="";
                if(model.getStartDate()!=null && model.getStartDate().length()>0){
                    date=getString(R.string.pm_proj_start)+" "+model.getStartDate()+"     ";
                }
                if(model.getEndDate()!=null && model.getEndDate().length()>0){
                    date+=getString(R.string.pm_proj_end)+" "+model.getEndDate();
                }
                proj_subtitle.setText(date);
                proj_panel_layout.setVisibility(View.VISIBLE);
                UssContext.getInstance(getApplicationContext()).setProject(model);
                UssContext.getInstance(getApplicationContext()).commit();
                refreshCard();
            }

            @Override
            public void onFail(FindProjectResponse data) {

            }
        });
    }
}
