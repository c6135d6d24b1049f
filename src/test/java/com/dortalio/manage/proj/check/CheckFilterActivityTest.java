/*
 * Drives the check filter screen: chips in the state and overtime rows are tapped by their text, a
 * supplier is picked on a selector screen that the filter starts for a result, and OK sends the
 * chosen conditions back. The starting conditions arrive as JSON of a FindCheckListRequest under
 * the extra "filter", and the result goes back the same way under "select_result". The first test
 * follows the request from the list's search action through the filter and back into the list,
 * then waits for the narrowed rows. The second test reads the returned request directly.
 */
package com.dortalio.manage.proj.check;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dortalio.manage.R;
import com.dortalio.manage.widget.supplier_selector.SupplierSelectorActivity;
import com.dortalio.request.FindCheckListRequest;
import com.github.lorletro.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckFilterActivityTest extends CheckTest {

    /** Taps the chip of a chip row that shows text. */
    static void chip(CheckFilterActivity filter, int row, String text) {
        // Each child of the row is an item layout with the clickable CheckedTextView inside it
        // under flex_item. A child without that view would throw here.
        ViewGroup chips = (ViewGroup) filter.findViewById(row);
        for (int i = 0; i < chips.getChildCount(); i++) {
            CheckedTextView chip = (CheckedTextView) chips.getChildAt(i).findViewById(R.id.flex_item);
            // contentEquals compares against whatever CharSequence the view holds, so styled text
            // still matches. Every chip with that text is clicked, not only the first.
            if (text.contentEquals(chip.getText()))
                chip.performClick();
        }
    }

    @Test
    public void chipsAndPickersComeBackAsARequestThatNarrowsTheList() throws Exception {
        logOn("zhangsan", "pm2024");
        CheckListActivity list = CheckListActivityTest.open("quality", "P001");
        // The list shows more than one row before filtering, so the single row expected at the end
        // proves the filter narrowed it.
        await(() -> CheckListActivityTest.shown(list).size() > 1);

        // The search action starts the filter for a result. started() then builds that screen from
        // the exact Intent the list sent, including its current filter.
        list.onOptionsItemSelected(shadowOf(list).getOptionsMenu().findItem(R.id.action_search));
        CheckFilterActivity filter = started(list, CheckFilterActivity.class);
        chip(filter, R.id.flex_state, "待整改");
        chip(filter, R.id.flex_state, "不合格");
        chip(filter, R.id.flex_ovetime, "超时整改");
        // The supplier field starts SupplierSelectorActivity for a result. answer() must hand that
        // result back before OK is pressed, or the supplier would be missing from the request.
        filter.findViewById(R.id.pm_check_supplier).performClick();
        SupplierSelectorActivity suppliers = started(filter, SupplierSelectorActivity.class);
        RecyclerView rows = (RecyclerView) suppliers.findViewById(R.id.recyclerView);
        // Supplier rows load asynchronously, so the test waits until the named row is laid out
        // before clicking it.
        await(() -> row(rows, R.id.tv_name, "恒信混凝土") != null);
        row(rows, R.id.tv_name, "恒信混凝土").performClick();
        answer(filter, suppliers);
        filter.findViewById(R.id.btn_ok).performClick();
        // The filter's result reaches the list as an activity result, and the list reloads with
        // the new request.
        answer(list, filter);

        // Open, overdue, quality checks of P001 by this subcontractor: only C005.
        await(() -> CheckListActivityTest.shown(list).equals(Arrays.asList("C005")));
    }

    @Test
    public void statesAreJoinedAndOnlyOneOvertimeChipStaysAndResetForgetsThePeople() throws Exception {
        logOn("zhangsan", "pm2024");
        // A checker is already set, as if picked earlier, so the test can see that OK keeps it and
        // reset clears it.
        FindCheckListRequest start = new FindCheckListRequest();
        start.setCheckPsnId("E101");
        start.setCheckPsn("王五");
        Intent intent = new Intent(context(), CheckFilterActivity.class).putExtra("filter", JsonUtils.toJson(start));
        CheckFilterActivity filter = Robolectric.buildActivity(CheckFilterActivity.class, intent).setup().get();

        chip(filter, R.id.flex_state, "不合格");
        chip(filter, R.id.flex_state, "待整改");
        chip(filter, R.id.flex_ovetime, "超时整改");
        // Overtime chips allow only one choice, so this tap replaces the previous one, as the
        // overtime assertion below shows.
        chip(filter, R.id.flex_ovetime, "延期待审");
        filter.findViewById(R.id.btn_ok).performClick();
        FindCheckListRequest result = JsonUtils.fromJson(shadowOf(filter).getResultIntent()
                .getStringExtra("select_result"), FindCheckListRequest.class);
        // In the chips' order, not the taps'; the second overtime chip replaced the first.
        assertEquals("waitRectify,refuseRectify", result.getStateFilter());
        assertEquals("delay.audit", result.getOverTimeFilter());
        assertEquals("E101", result.getCheckPsnId());

        // A fresh screen is built from the same Intent, so the reset below starts from the preset
        // checker again.
        filter = Robolectric.buildActivity(CheckFilterActivity.class, intent).setup().get();
        filter.findViewById(R.id.btn_cancel).performClick();
        filter.findViewById(R.id.btn_ok).performClick();
        result = JsonUtils.fromJson(shadowOf(filter).getResultIntent().getStringExtra("select_result"), FindCheckListRequest.class);
        // Reset leaves empty strings, not null, in both the person id and the state filter.
        assertEquals("", result.getCheckPsnId());
        assertEquals("", result.getStateFilter());
    }
}
