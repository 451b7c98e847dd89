package com.github.mikephil.charting.components;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public class Legend extends ComponentBase {

    /** Only the position this app asks for is drawn: centred below the chart. */
    public enum LegendPosition { BELOW_CHART_CENTER }

    public void setPosition(LegendPosition position) {
    }
}
