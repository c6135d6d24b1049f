package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's line data set interface (not served by any registry): what the
 * line chart reads to draw one line.
 */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    float getLineWidth();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawValuesEnabled();
}
