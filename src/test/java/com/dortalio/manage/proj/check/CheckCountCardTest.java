/*
 * Places the project count card and the task count card, each in the content view of a host
 * activity, and compares their figures with the backend's report answers. The project card, seen
 * by zhangsan for quality, shows four counts, and a tap on its overdue area starts a list screen
 * with a JSON filter. The task card, seen by lisi for safety, shows three counts of work waiting
 * for that user. Each test waits until its last count field no longer shows "-".
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortalio.manage.R;
import com.dortalio.manage.proj.check.widget.CheckQtyCard;
import com.dortalio.manage.proj.check.widget.CheckTaskCard;
import com.dortalio.request.FindCheckListRequest;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The count cards, placed in a screen of the app as BenchLayout places them. */
@RunWith(RobolectricTestRunner.class)
public class CheckCountCardTest extends CheckTest {

    /**
     * Reads the text of a card's TextView by id.
     */
    private static String text(ViewGroup card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void projectCardShowsTheCountsAndOpensTheOverdueList() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckApproveActivity host = Robolectric.buildActivity(CheckApproveActivity.class).setup().get();
        CheckQtyCard card = new CheckQtyCard(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(card);
        card.setDocType("quality");
        card.setProjectId("P001");
        card.setProjectName("城南安置房项目");
        card.refresh();
        // The overdue field leaving "-" is used as the sign that the counts have been filled.
        await(() -> !"-".equals(text(card, R.id.pm_overTime)));

        Map<String, Object> counted = (Map<String, Object>) backend.answer(
                backend.callsTo("CheckServer/GetCheckProjReport").get(0)).get("result");
        // Four counts are joined into one string so a single assertion compares them. The values
        // are compared as text, so for example a count of 3 must show as "3".
        assertEquals(counted.get("CheckTotal") + " " + counted.get("NotFinish") + " " + counted.get("BigNotFinish") + " " + counted.get("OverTime"),
                text(card, R.id.pm_checkTotal) + " " + text(card, R.id.pm_notFinish) + " " + text(card, R.id.pm_bigNotFinish) + " " + text(card, R.id.pm_overTime));

        card.findViewById(R.id.pm_overTime_layout).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        // The filter travels as a JSON extra and is parsed back into a FindCheckListRequest.
        FindCheckListRequest filter = JsonUtils.fromJson(list.getStringExtra("filter"), FindCheckListRequest.class);
        // The overdue tap is expected to filter on the card's project with the overtime filter
        // "fix.overtime".
        assertEquals("P001 fix.overtime", filter.getProjectId() + " " + filter.getOverTimeFilter());
    }

    @Test
    public void taskCardShowsWhatWaitsForTheUser() throws Exception {
        logOn("lisi", "123456");
        CheckApproveActivity host = Robolectric.buildActivity(CheckApproveActivity.class).setup().get();
        CheckTaskCard card = new CheckTaskCard(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(card);
        card.setDocType("safety");
        card.setProjectId("P001");
        card.refresh();
        await(() -> !"-".equals(text(card, R.id.pm_delayAudit)));

        Map<String, Object> counted = (Map<String, Object>) backend.answer(
                backend.callsTo("CheckServer/GetCheckTodoReport").get(0)).get("result");
        assertEquals(counted.get("WaitRectify") + " " + counted.get("WaitReview") + " " + counted.get("DelayAudit"),
                text(card, R.id.pm_waitRectify) + " " + text(card, R.id.pm_waitReview) + " " + text(card, R.id.pm_delayAudit));
        // Besides matching the answer, the figures are pinned to 1, 0 and 1, so a report that
        // returned wrong data would also fail.
        assertEquals("1 0 1", text(card, R.id.pm_waitRectify) + " " + text(card, R.id.pm_waitReview) + " " + text(card, R.id.pm_delayAudit));
    }
}
