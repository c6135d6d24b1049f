/*
 * Exercises the construction log screens with P001 set as the current project in UssContext before
 * each test. The list shows that project's logs, and a row opens LogDetailActivity. LogAddActivity
 * saves a new log through ConstructLogServer/SaveLog, and a list started afterwards shows it. The
 * list helper builds a new LogListActivity on every call, so a list fetched after a save loads
 * from the backend again. Rows are matched by their text through the shared ListViews helpers.
 */
package com.dortalio.manage.proj.constructLog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.dortalio.manage.proj.ListViews.row;
import static com.dortalio.manage.proj.ListViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogTest extends AppTest {

    @Before
    public void onProject() throws Exception {
        // @Before runs ahead of every test, so each one starts logged on with P001 current.
        // LogAddActivity gets no extras, yet its save carries P001 from this setting.
        logOn("zhangsan", "pm2024");
        ProjectDTO p = new ProjectDTO();
        p.setId("P001");
        p.setName("城南安置房项目");
        UssContext.getInstance(context()).setProject(p);
    }

    private LogListActivity start() {
        Intent i = new Intent(context(), LogListActivity.class).putExtra("projectId", "P001").putExtra("projectName", "城南安置房项目");
        return Robolectric.buildActivity(LogListActivity.class, i).setup().get();
    }

    private RecyclerView list() {
        // Each call builds a new list screen, which fetches its rows again.
        return start().findViewById(R.id.recycler_view_message);
    }

    @Test
    public void upClosesTheListWithoutOpeningAdd() {
        LogListActivity a = start();
        Toolbar bar = a.findViewById(R.id.toolbar);
        // The toolbar's up button is found as an ImageButton child and clicked.
        for (int c = 0; c < bar.getChildCount(); c++)
            if (bar.getChildAt(c) instanceof ImageButton)
                bar.getChildAt(c).performClick();
        assertTrue(a.isFinishing());
        // Up must finish the list without starting any screen, the add screen included.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void listShowsTheProjectsLogsAndARowOpensItsDetail() throws Exception {
        RecyclerView list = list();
        await(() -> shows(list, "B1外墙防水施工"));
        assertEquals(true, shows(list, "五层顶板钢筋绑扎完成80%"));
        // A log from another project must not appear.
        assertFalse(shows(list, "3#墩墩身第二节浇筑"));

        row(list, "B1外墙防水施工").findViewById(R.id.blog_list_layout).performClick();
        // The row starts the detail through the application context, so the started Intent is read
        // from the application's shadow, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogDetailActivity.class.getName(), next.getComponent().getClassName());
        LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class, next).setup().get();
        TextView progress = detail.findViewById(R.id.pm_log_progress);
        // Detail fields fill in only after the asynchronous load returns.
        await(() -> progress.getText().length() > 0);
        assertEquals("B1外墙防水施工", progress.getText().toString());
        assertEquals("地下室 B1", ((TextView) detail.findViewById(R.id.pm_log_part)).getText().toString());
        detail.findViewById(R.id.pm_name).performClick();
        // Tapping the author's name starts a screen that carries that user's id in the UserId
        // extra.
        assertEquals("lisi", shadowOf(detail).getNextStartedActivity().getStringExtra("UserId"));
    }

    @Test
    public void addSavesALogThatTheListThenShows() throws Exception {
        LogAddActivity add = Robolectric.buildActivity(LogAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.pm_log_part)).setText("4#墩 桩基");
        ((EditText) add.findViewById(R.id.pm_log_weather)).setText("小雨");
        ((EditText) add.findViewById(R.id.pm_log_temp_min)).setText("1");
        ((EditText) add.findViewById(R.id.pm_log_progress)).setText("基础垫层浇筑完成");
        shadowOf(add).clickMenuItem(R.id.action_submit);
        await(add::isFinishing);

        // This is the body of the first SaveLog call. The temperature is sent as the typed text
        // "1", not as a number.
        Map<String, Object> saved = backend.callsTo("ConstructLogServer/SaveLog").get(0).body;
        assertEquals("P001", saved.get("ProjectId"));
        assertEquals("1", saved.get("TemperatureMin"));
        RecyclerView list = list();
        await(() -> shows(list, "基础垫层浇筑完成"));
        // The list row joins the weather and the minimum temperature into one line of text.
        assertEquals(true, shows(list, "天气情况：小雨 最低温度 1"));
    }
}
