package com.github.mikephil.charting.components;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public class YAxis extends ComponentBase {

    public enum AxisDependency { LEFT }

    /** Only the position this app asks for is drawn: labels outside the chart, to its left. */
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private int labelCount = 6;

    public void setPosition(YAxisLabelPosition position) {
    }

    /** Labels are always spread evenly from zero to the top, as with force set. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
