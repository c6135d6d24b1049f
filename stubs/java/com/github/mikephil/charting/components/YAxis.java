package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's y axis (not served by any registry): the axis settings of the left
 * or the right side of the chart.
 */
public class YAxis extends AxisBase {
}
