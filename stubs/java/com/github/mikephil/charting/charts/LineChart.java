/*
 * Draws a line chart on a plain View, with axes, grid, lines with dots, value labels and a legend
 * scaled from the data's bounds. There is no touch handling, so unlike MPAndroidChart's LineChart
 * nothing can be tapped, dragged or zoomed.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry). It draws on its canvas the
 * y axes with evenly spaced labels (from the left axis' minimum, in steps of its granularity), the
 * x axis labelled through its formatter, the grid lines asked for, each data set as a line with a
 * dot on every point (in list order, so the last set is on top) and a legend; with no data it
 * shows the no-data text. animateX draws the lines in from left to right. Zooming is not offered.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private String noDataText = "No chart data available.";
    /**
     * Starts true here, while MPAndroidChart's charts start with the grid background turned off.
     */
    private boolean drawGridBackground = true;
    private boolean scaleEnabled = true;
    private float phaseX = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    /**
     * onDraw never reads these settings, so the library's description label never appears,
     * whatever is set.
     */
    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /**
     * The flag is stored but never read.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float[] b = data.getBounds();
        float xMin = b[0];
        float xMax = b[1] > b[0] ? b[1] : b[0] + 1;
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? b[2] : axisLeft.getAxisMinimum();
        // No top or bottom space is added, unlike the library's default of 10%. The top is instead
        // the first label step at or above the largest value. For example, values up to 47 with
        // minimum 0, 6 labels and granularity 10 give steps of 10 and a top of 50.
        int steps = axisLeft.getLabelCount() - 1;
        float step = Math.max((b[3] - yMin) / steps, 0f);
        if (axisLeft.getGranularity() > 0) {
            step = Math.max(axisLeft.getGranularity(), (float) Math.ceil(step / axisLeft.getGranularity()) * axisLeft.getGranularity());
        } else if (step == 0) {
            step = 1;
        }
        while (yMin + step * (steps - 1) >= b[3] && steps > 1) {
            steps--; // fewer labels when the values need fewer steps
        }
        float yMax = yMin + step * steps;

        float pad = 8 * density;
        float textHeight = textPaint.getTextSize();
        float left = pad + textPaint.measureText(axisLeft.getFormattedLabel(yMax)) + pad;
        float right = getWidth() - pad - textPaint.measureText(axisRight.getFormattedLabel(yMax)) - pad;
        float top = pad + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight + pad : 0);
        float legendTop = getHeight() - pad - textHeight;
        float bottom = legendTop - pad - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight + pad : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);

        // y axes: a label at each step, on the left and on the right.
        for (int i = 0; i <= steps; i++) {
            float value = yMin + step * i;
            float y = bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
            drawHorizontalGrid(canvas, axisLeft, left, right, y);
            drawHorizontalGrid(canvas, axisRight, left, right, y);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(axisLeft.getFormattedLabel(value), left - pad, y + textHeight / 3, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(axisRight.getFormattedLabel(value), right + pad, y + textHeight / 3, textPaint);
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }

        // x axis: a label at each whole step of its granularity.
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = xAtBottom ? bottom : top;
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, axisY, right, axisY, paint);
        }
        float xStep = Math.max(xAxis.getGranularity(), 1f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float value = (float) Math.ceil(xMin); value <= xMax; value += xStep) {
            float x = left + (value - xMin) / (xMax - xMin) * (right - left);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            canvas.drawText(xAxis.getFormattedLabel(value), x,
                    xAtBottom ? bottom + pad + textHeight : top - pad, textPaint);
        }

        // the lines, each drawn in up to phaseX of the x range
        float shownMax = xMin + (xMax - xMin) * phaseX;
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > shownMax) {
                    continue;
                }
                float x = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float y = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > shownMax) {
                    continue;
                }
                float x = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                float y = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                // The dots are filled, with no hole, whereas the library's line sets draw a hole
                // by default.
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawValuesEnabled()) {
                    // Values are labelled with the left axis' formatter, not with the data set's
                    // value formatter as in the library.
                    canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - pad, textPaint);
                }
            }
        }

        // legend: a coloured square and the label of each set
        float x = left;
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, legendTop, x + textHeight, legendTop + textHeight, paint);
            x += textHeight + pad / 2;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, legendTop + textHeight, textPaint);
            x += textPaint.measureText(label) + pad * 2;
        }
    }

    private void drawHorizontalGrid(Canvas canvas, AxisBase axis, float left, float right, float y) {
        if (axis.isDrawGridLinesEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
