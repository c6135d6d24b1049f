/*
 * Places the week line chart card in the content view of a running activity and sets its doc type
 * and project. After refresh it waits for chart data, then reads the seven days the backend
 * answered. It compares each day's CheckTotal and Highest with the Y values at the same index in
 * the fourth and first data sets.
 */
package com.dortalio.manage.proj.check;

import android.view.ViewGroup;

import com.dortalio.manage.R;
import com.dortalio.manage.proj.check.widget.CheckWeekLineChartCard;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The bench cards, placed in a screen of the app as BenchLayout places them, show what the stand-in
 * counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckCardTest extends CheckTest {

    @Test
    public void weekChartDrawsTheDailyCountsOfTheLastSevenDays() throws Exception {
        logOn("zhangsan", "pm2024");
        // CheckApproveActivity is started without extras and serves only as a host for the card.
        CheckApproveActivity host = Robolectric.buildActivity(CheckApproveActivity.class).setup().get();
        CheckWeekLineChartCard card = new CheckWeekLineChartCard(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(card);
        card.setDocType("quality");
        card.setProjectId("P001");
        // The setters come before refresh, which is followed by the wait for chart data.
        card.refresh();
        LineChart chart = (LineChart) card.findViewById(R.id.chart);
        await(() -> chart.getData() != null);

        // backend.answer gives the response to the first recorded report call, and its result is a
        // list of per-day maps.
        List<Map<String, Object>> days = (List<Map<String, Object>>) backend.answer(
                backend.callsTo("CheckServer/GetCheckWeekDayReport").get(0)).get("result");
        assertEquals(7, days.size());
        List<ILineDataSet> sets = chart.getData().getDataSets();
        // Drawn urgent, serious, found, checked: the checks made lie on top.
        LineDataSet checks = (LineDataSet) sets.get(3);
        LineDataSet urgent = (LineDataSet) sets.get(0);
        for (int i = 0; i < 7; i++) {
            // A delta of 0 is used because the whole-number counts convert to float exactly.
            assertEquals(((Number) days.get(i).get("CheckTotal")).floatValue(), checks.getEntryForIndex(i).getY(), 0);
            assertEquals(((Number) days.get(i).get("Highest")).floatValue(), urgent.getEntryForIndex(i).getY(), 0);
        }
    }
}
