/*
 * Tests the module and app-centre screens on a session prepared by HubTest. The first test finds
 * the qs.bench module among the work bench's menus and opens it as a module is opened. It checks
 * its group and card texts and that the 质量检查 card opens the check list. The second opens the app
 * centre for the bench, checks that a group shows and that the 待办 card opens the to-do list.
 */
package com.dortalio.manage.pm;

import android.content.Intent;
import android.view.View;

import com.dortalio.manage.HubTest;
import com.dortalio.manage.R;
import com.dortalio.manage.oa.TaskListActivity;
import com.dortalio.manage.proj.check.CheckListActivity;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PMAppActivityTest extends HubTest {

    @Test
    public void aModuleShowsItsGroupsAndCards() throws Exception {
        session();
        // Stays null if no menu has the code qs.bench; if several do, the last match wins.
        UssMenu module = null;
        for (UssMenu m : UssContext.getInstance(context()).getWorkBench().getMenus())
            if ("qs.bench".equals(m.getCode()))
                module = m;
        // as RouteUtils opens a module
        PMAppActivity app = Robolectric.buildActivity(PMAppActivity.class, new Intent(context(), PMAppActivity.class)
                .putExtra("module", JsonUtils.toJson(module)).putExtra("projectId", "")).setup().get();
        // The text checks look only inside menu_LinearLayout, not across the whole screen.
        View bench = app.findViewById(R.id.menu_LinearLayout);
        assertNotNull(find(bench, "检查"));
        assertNotNull(find(bench, "质量检查统计"));

        ((View) find(bench, "质量检查").getParent()).performClick();
        // Clicking the parent of the card's text must start the check list screen.
        assertEquals(CheckListActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void theAppCentreShowsTheBenchsGroups() throws Exception {
        session();
        // as the work bench's menu opens it
        PMAppListActivity centre = Robolectric.buildActivity(PMAppListActivity.class,
                new Intent(context(), PMAppListActivity.class).putExtra("position", "bench")).setup().get();
        // The app centre's groups are looked for in the same menu_LinearLayout container as the
        // module's.
        View apps = centre.findViewById(R.id.menu_LinearLayout);
        assertNotNull(find(apps, "质量安全"));
        ((View) find(apps, "待办").getParent()).performClick();
        // The 待办 card must start the to-do list screen.
        assertEquals(TaskListActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
