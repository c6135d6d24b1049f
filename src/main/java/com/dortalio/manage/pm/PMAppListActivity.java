/*
 * Shows an app center on a BenchLayout, set up either as the bench center or as a project center
 * according to the "position" extra, and optionally tied to a project passed as JSON in the
 * "project" extra. The config menu action opens BenchConfigActivity with that same position.
 */
package com.dortalio.manage.pm;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.util.JsonUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.manage.pm.config.BenchConfigActivity;
import com.dortalio.manage.widget.bench.BenchLayout;

public class PMAppListActivity extends BaseActivity {

    BenchLayout linearLayout;
    public final static String EXTRA_RESULT = "select_result";

    @Override
    public void findView() {
        setContentView(R.layout.main_proj_app_list);
        linearLayout = (BenchLayout) findViewById(R.id.menu_LinearLayout);
        super.findView();

        toolbar.setTitle("应用中心");
        Intent intent = getIntent();
        String position = intent.getStringExtra("position");
        String json = intent.getStringExtra("project");
        // The project is optional; without it, no project id or name is set on the layout here.
        ProjectDTO model = null;
        if (json != null && json.length() > 0) {
            model = JsonUtils.fromJson(json, ProjectDTO.class);
        }

        // "bench" and "project" each pick their own init method. Any other or missing position
        // calls neither.
        if ("bench".equals(position)) {
            if (model != null) {
                linearLayout.setProjectId(model.getId());
                linearLayout.setProjectName(model.getName());
            }
            linearLayout.initBenchCenter(this);
        }
        if ("project".equals(position)) {
            if (model != null) {
                linearLayout.setProjectId(model.getId());
                linearLayout.setProjectName(model.getName());
            }
            linearLayout.initProjCenter(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_config) {
            Intent intent = new Intent(this, BenchConfigActivity.class);
            // The position is read again from this screen's own intent rather than kept in a
            // field, so the config screen gets the same value this screen was started with.
            intent.putExtra("position", getIntent().getStringExtra("position"));
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
