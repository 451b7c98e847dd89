package com.github.mikephil.charting.data;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public class BarEntry extends Entry {

    private final float[] values;

    public BarEntry(float[] values, int xIndex) {
        super(sum(values), xIndex);
        this.values = values;
    }

    private static float sum(float[] values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    public float[] getVals() {
        return values;
    }
}
