package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public class ViewPortHandler {

    /** The area the bars are drawn in, in view pixels. */
    public final RectF contentRect = new RectF();
}
