/*
 * Formats a chart value as a whole number with grouping separators, followed by a space and the
 * unit.
 */
package com.telvarex.period;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class UnitValueFormatter implements ValueFormatter {

    private DecimalFormat decimalFormat;
    private String unit;

    public UnitValueFormatter(String unit) {
        // Example with unit "days": 1234.6 prints as "1,235 days" under a locale that groups with
        // commas.
        decimalFormat = new DecimalFormat("###,###,###,##0");
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value) + " " + this.unit;
    }
}
