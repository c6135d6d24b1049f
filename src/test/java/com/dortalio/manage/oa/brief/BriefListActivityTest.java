/*
 * Tests the brief list screen's filter chips against the stub backend. Setup logs on, opens the
 * list and waits for the first page and for the four type chips, which arrive in their own reply.
 * One test checks that the date and type chips narrow the list and that a row opens its detail
 * with id B004. The other checks the StartDate and EndDate that each date chip sends with
 * GetBriefList.
 */
package com.dortalio.manage.oa.brief;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dortalio.manage.R;
import com.dortalio.manage.oa.OaTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import stub.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BriefListActivityTest extends OaTest {
    /**
     * The list opened by openTheList, which both tests use.
     */
    private BriefListActivity a;

    @Before
    public void openTheList() throws Exception {
        logOn("zhangsan", "pm2024");
        a = Robolectric.buildActivity(BriefListActivity.class, new Intent()).setup().get();
        awaitText(a, "五月份工程月报");
        // the type chips come with their own reply
        await(() -> texts(a) != null && ((RecyclerView) a.findViewById(R.id.recycler_doctype)).getAdapter().getItemCount() == 4);
    }

    /** All briefs show; the 今天 chip keeps today's, a type chip that type's; a row opens its detail. */
    @Test
    public void chipsNarrowTheList() throws Exception {
        // 今天 should keep only today's briefs: in the stub data that keeps the 三号楼 daily report and
        // drops the month report and the 二号楼 report.
        viewWithText(a, "今天").performClick();
        // the list empties when the new page is asked for, and fills with the reply
        await(() -> !texts(a).contains("五月份工程月报") && texts(a).contains("三号楼主体结构施工日报"));
        assertFalse(texts(a).contains("二号楼砌体施工日报"));

        // 全部日期 lifts the date filter, so both the month report and the 二号楼 daily report must come
        // back before the type chip is tried.
        viewWithText(a, "全部日期").performClick();
        await(() -> texts(a).contains("五月份工程月报") && texts(a).contains("二号楼砌体施工日报"));
        // 月报 keeps only month reports, so the 三号楼 daily report drops out while 五月份工程月报 stays.
        viewWithText(a, "月报").performClick();
        await(() -> !texts(a).contains("三号楼主体结构施工日报") && texts(a).contains("五月份工程月报"));

        tapRow(a, "五月份工程月报");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BriefDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B004", next.getStringExtra("id"));
    }

    /** Each date chip asks for its range: a single day, or from the period's first day to today. */
    @Test
    public void dateChipsSendTheirRanges() throws Exception {
        LocalDate today = LocalDate.now();
        // Each row holds a chip label and then the expected start and end. 本周 starts on this
        // week's Monday, or on today if today is a Monday. 本季 rounds the month down to the start
        // of its quarter: for month 8, (8 - 1) / 3 * 3 + 1 = 7.
        String[][] want = {
                {"昨天", today.minusDays(1).toString(), today.minusDays(1).toString()},
                {"本周", today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString(), today.toString()},
                {"本月", today.withDayOfMonth(1).toString(), today.toString()},
                {"本季", today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).toString(), today.toString()}};
        for (String[] w : want) {
            // The calls are counted before each click, so the wait can tell when this chip's
            // request has arrived.
            int before = backend.callsTo("BriefServer/GetBriefList").size();
            viewWithText(a, w[0]).performClick();
            await(() -> backend.callsTo("BriefServer/GetBriefList").size() > before);
            List<Backend.Call> calls = backend.callsTo("BriefServer/GetBriefList");
            // The list is read after the wait, so its last call is the request this chip sent.
            Backend.Call last = calls.get(calls.size() - 1);
            // The chip label is the assertion message, so a failure names the chip whose range is
            // wrong.
            assertEquals(w[0], w[1], last.str("StartDate"));
            assertEquals(w[0], w[2], last.str("EndDate"));
        }
    }
}
