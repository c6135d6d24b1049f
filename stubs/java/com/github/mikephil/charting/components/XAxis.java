package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's x axis (not served by any registry): the axis settings and on
 * which side of the chart the axis is drawn.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
