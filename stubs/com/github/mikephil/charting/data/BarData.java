package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public class BarData {

    private final List<String> xVals;
    private final List<IBarDataSet> dataSets;

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public int getXValCount() {
        return xVals.size();
    }
}
