/*
 * Covers the subcontract acceptance screens with P001 as the current project: the list and its
 * detail, and the add screen. The add screen picks a contract through ContSelectorActivity,
 * started for a result, and saves through SubAcceptServer/SaveSubAccept. The pick is handed back
 * by hand: the selector is built from the Intent the add screen sent, and its result is passed to
 * receiveResult. That fills the unit and manager fields, which the save then sends by id.
 */
package com.dortalio.manage.proj.subAccept;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.widget.cont_selector.ContSelectorActivity;
import com.dortalio.test.AppTest;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static com.dortalio.manage.proj.ListViews.row;
import static com.dortalio.manage.proj.ListViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcceptTest extends AppTest {

    @Before
    public void onProject() throws Exception {
        // Runs before each test, so every screen here sees P001 as the current project, including
        // the add screen, which gets no extras.
        logOn("zhangsan", "pm2024");
        ProjectDTO p = new ProjectDTO();
        p.setId("P001");
        p.setName("城南安置房项目");
        UssContext.getInstance(context()).setProject(p);
    }

    private RecyclerView list() {
        Intent i = new Intent(context(), AcceptListActivity.class).putExtra("projectId", "P001").putExtra("projectName", "城南安置房项目");
        // Each call builds a new list screen, so a list fetched after a save loads again.
        return Robolectric.buildActivity(AcceptListActivity.class, i).setup().get().findViewById(R.id.recycler_view_message);
    }

    @Test
    public void listShowsTheProjectsAcceptancesAndARowOpensItsDetail() throws Exception {
        RecyclerView list = list();
        await(() -> shows(list, "YS-2026-030"));
        assertEquals(true, shows(list, "钢筋分项"));
        // An acceptance from another project must not be listed.
        assertFalse(shows(list, "YS-2026-112"));

        row(list, "YS-2026-030").findViewById(R.id.blog_list_layout).performClick();
        // The detail is started through the application context, so the Intent is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcceptDetailActivity.class.getName(), next.getComponent().getClassName());
        AcceptDetailActivity detail = Robolectric.buildActivity(AcceptDetailActivity.class, next).setup().get();
        TextView unit = detail.findViewById(R.id.pm_accept_sub_unit);
        // Detail fields fill in after the asynchronous load, so the test waits for the unit text.
        await(() -> unit.getText().length() > 0);
        assertEquals("中建模架工程公司", unit.getText().toString());
        assertEquals("赵六", ((TextView) detail.findViewById(R.id.pm_accept_manager)).getText().toString());
    }

    @Test
    public void addTakesTheContractPickedAndSavesAnAcceptanceTheListThenShows() throws Exception {
        AcceptAddActivity add = Robolectric.buildActivity(AcceptAddActivity.class).setup().get();
        add.findViewById(R.id.pm_accept_sub_unit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The add screen passes the current project's id to the selector as project_id.
        assertEquals("P001", pick.intent.getStringExtra("project_id"));
        ContSelectorActivity selector = Robolectric.buildActivity(ContSelectorActivity.class, pick.intent).setup().get();
        RecyclerView contracts = selector.findViewById(R.id.recycler_view_message);
        await(() -> shows(contracts, "宏达劳务有限公司"));
        row(contracts, "宏达劳务有限公司").findViewById(R.id.proj_selector_layout).performClick();
        // Clicking a contract sets RESULT_OK, with the contract in the result Intent.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // receiveResult delivers the selector's result to the add screen, as the system would once
        // the selector finishes.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals("王五", ((TextView) add.findViewById(R.id.pm_accept_manager)).getText().toString());

        ((EditText) add.findViewById(R.id.pm_accept_bill_code)).setText("YS-2026-040");
        ((EditText) add.findViewById(R.id.pm_accept_item)).setText("砌体分项");
        shadowOf(add).clickMenuItem(R.id.action_submit);
        await(add::isFinishing);

        // The save sends the unit and the manager by id, S01 and M01, taken from the picked
        // contract rather than from their shown names.
        Map<String, Object> saved = backend.callsTo("SubAcceptServer/SaveSubAccept").get(0).body;
        assertEquals("S01", saved.get("SubUnitId"));
        assertEquals("M01", saved.get("SubProjectManagerId"));
        RecyclerView list = list();
        await(() -> shows(list, "YS-2026-040"));
        // The new row shows the name of the picked unit.
        assertEquals(true, shows(list, "宏达劳务有限公司"));
    }
}
