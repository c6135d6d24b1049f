/*
 * Draws a line chart of four daily counts for the last seven days on a dashboard card. init styles
 * the chart once. refresh clears it and asks the CheckServer GetCheckWeekDayReport method for the
 * range from six days before today through today. On a non-empty reply, loadModelToView turns each
 * returned item into one x position across four data sets with a month/day label. projectId and
 * docType must be set before refresh to scope the request; projectName is only stored.
 */
package com.dortalio.manage.proj.check.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.lorletro.util.DateTimeUtils;
import com.github.lorletro.util.RestService;
import com.dortalio.manage.R;
import com.dortalio.manage.widget.bench.ICardWidget;
import com.dortalio.request.FindCheckReportRequest;
import com.dortalio.response.FindCheckWeekDayReportResponse;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckWeekLineChartCard extends LinearLayout implements ICardWidget {
    protected TextView nine_menu_title;
    private LineChart chart;

    private Context context;

    private String projectId;
    private String docType;
    private String projectName;

    public CheckWeekLineChartCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckWeekLineChartCard(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pm_check_widget_week_line_chart, this);
        chart = (LineChart) findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        // While the chart has no data it shows this loading text. The text is visible after clear
        // until data arrives, and it stays after an empty reply or a failure.
        chart.setNoDataText(getContext().getString(R.string.loading));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(true);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        // Both y axes start at zero and step by whole units because the values are counts; the
        // false flag makes five labels a target rather than a fixed count.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        rightAxis.setGranularity(1f);

        nine_menu_title = (TextView) findViewById(R.id.nine_menu_title);
    }

    /**
     * Expects items in display order: item i becomes x = i in every series, so the four lines
     * share x positions and IndexAxisValueFormatter maps each x back to dateList[i].
     */
    private void loadModelToView(List<FindCheckWeekDayReportResponse.Item> dataList) {
        ArrayList<Entry> checkValues = new ArrayList<Entry>();
        ArrayList<Entry> hiddenValues = new ArrayList<Entry>();
        ArrayList<Entry> higherHiddenValues = new ArrayList<Entry>();
        ArrayList<Entry> highestBHiddenValues = new ArrayList<Entry>();
        List<String> dateList = new ArrayList<String>();

        for (int i = 0; i < dataList.size(); i++) {
            FindCheckWeekDayReportResponse.Item item = dataList.get(i);
            checkValues.add(new Entry(i, item.getCheckTotal().floatValue()));
            hiddenValues.add(new Entry(i, item.getTotal().floatValue()));
            higherHiddenValues.add(new Entry(i, item.getHigher().floatValue()));
            highestBHiddenValues.add(new Entry(i, item.getHighest().floatValue()));
            try {
                Calendar dateCalendar = DateTimeUtils.stringToDate(item.getCheckDate());
                // Calendar.MONTH is zero-based, hence the +1; a check date on the fifth day of the
                // third month is labelled 3/5, without zero padding.
                dateList.add(String.valueOf(dateCalendar.get(Calendar.MONTH) + 1) + "/" + String.valueOf(dateCalendar.get(Calendar.DAY_OF_MONTH)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateList));
        // All four series share line width, circle size and hidden point values, differing only in
        // data, legend label and color resource.
        LineDataSet set = new LineDataSet(checkValues, "检查总数");
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setColor(ContextCompat.getColor(context, R.color.google_green));
        set.setCircleColor(ContextCompat.getColor(context, R.color.google_green));
        set.setDrawValues(false);

        LineDataSet set2 = new LineDataSet(hiddenValues, "隐患总数");
        set2.setLineWidth(2f);
        set2.setCircleRadius(3f);
        set2.setColor(ContextCompat.getColor(context, R.color.google_blue));
        set2.setCircleColor(ContextCompat.getColor(context, R.color.google_blue));
        set2.setDrawValues(false);

        LineDataSet set3 = new LineDataSet(higherHiddenValues, "严重隐患");
        set3.setLineWidth(2f);
        set3.setCircleRadius(3f);
        set3.setColor(ContextCompat.getColor(context, R.color.google_yellow));
        set3.setCircleColor(ContextCompat.getColor(context, R.color.google_yellow));
        set3.setDrawValues(false);


        LineDataSet set4 = new LineDataSet(highestBHiddenValues, "紧要隐患");
        set4.setLineWidth(2f);
        set4.setCircleRadius(3f);
        set4.setColor(ContextCompat.getColor(context, R.color.google_red));
        set4.setCircleColor(ContextCompat.getColor(context, R.color.google_red));
        set4.setDrawValues(false);


        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // The list order sets the legend order and the draw order, so the checkTotal series, added
        // last, is drawn over the others.
        dataSets.add(set4); // add the datasets
        dataSets.add(set3);
        dataSets.add(set2);
        dataSets.add(set);

        LineData data = new LineData(dataSets);
        chart.setData(data);
        // Animates the lines in along the x axis over 750 ms each time new data is loaded.
        chart.animateX(750);
    }

    @Override
    public void refresh() {
        // Dropping old data makes the loading text show until the new reply is plotted.
        chart.clear();
        FindCheckReportRequest requestModel = new FindCheckReportRequest();
        if (projectId != null && projectId.length() > 0) {
            requestModel.setProjectId(this.projectId);
        }
        requestModel.setDocType(this.docType);
        requestModel.setServerName("CheckServer");
        requestModel.setMethorName("GetCheckWeekDayReport");
        try {
            // Today is parsed back into a Calendar and used as the end date, then moved back six
            // days for the start, so the range covers seven days counting both ends. Calendar.add
            // carries the move across month and year boundaries.
            Calendar calendar = DateTimeUtils.stringToDate(DateTimeUtils.getToday());
            requestModel.setEndDate(DateTimeUtils.getDateString(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -6);
            requestModel.setStartDate(DateTimeUtils.getDateString(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        RestService.with(getContext()).newCall(requestModel).showProgressDialog(false).execute(FindCheckWeekDayReportResponse.class, new RestService.OnSyncListener<FindCheckWeekDayReportResponse>() {

            @Override
            public void onSuccess(FindCheckWeekDayReportResponse response) {
                // An empty or missing list is ignored, leaving the cleared chart with its loading
                // text; onFail likewise changes nothing.
                if (response != null && response.getResult() != null && response.getResult().size() > 0) {
                    loadModelToView(response.getResult());
                }
            }

            @Override
            public void onFail(FindCheckWeekDayReportResponse response) {
            }
        });
    }

    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDocType() {
        return docType;
    }

    /**
     * Only stores the value; the chart uses it at the next refresh.
     */
    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setTitle(String title) {
        this.nine_menu_title.setText(title);
    }

    public String getProjectName() {
        return projectName;
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
