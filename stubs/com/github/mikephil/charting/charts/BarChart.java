/*
 * Lays out one slot per entry index across the width and scales every bar against the largest
 * entry value. It draws the left-axis labels, each stack segment with its label, the legend for
 * the last set's stack labels, and the description at top right; the right axis and x axis are
 * never drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls. It draws each entry's stacked values as a bar in the set's colours,
 * each value's label from the set's formatter, the left axis's labels and the legend of stack
 * labels. It has no touch, zoom or animation.
 */
public class BarChart extends View {

    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";
    private String noDataTextDescription = "";

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /**
     * These three setters are empty in this stub, unlike MPAndroidChart, where they switch touch,
     * drag and scale handling.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        float max = 0;
        int slots = 0;
        if (data != null) {
            slots = data.getXValCount();
            for (IBarDataSet set : data.getDataSets()) {
                slots = Math.max(slots, set.getEntryCount());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    max = Math.max(max, set.getEntryForIndex(i).getVal());
                }
            }
        }
        if (slots == 0 || max <= 0) {
            paint.setColor(legend.getTextColor());
            paint.setTextSize(sp(12));
            // With no data this stub draws only the no-data description, whereas MPAndroidChart
            // also draws its no-data text.
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float axisText = sp(axisLeft.getTextSize());
        float legendText = sp(legend.getTextSize());
        float left = axisLeft.isEnabled() ? axisText * 3 : 0;
        float bottom = getHeight() - (legend.isEnabled() ? legendText * 2 : 0);
        viewPortHandler.contentRect.set(left, axisText, getWidth(), bottom);
        float height = bottom - axisText;

        if (axisLeft.isEnabled()) {
            DecimalFormat format = new DecimalFormat("#");
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(axisText);
            paint.setColor(axisLeft.getTextColor());
            int count = Math.max(axisLeft.getLabelCount(), 2);
            for (int i = 0; i < count; i++) {
                float value = max * i / (count - 1);
                canvas.drawText(format.format(value), left - axisText / 2, bottom - height * i / (count - 1) + axisText / 3, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
        }

        float slot = (getWidth() - left) / slots;
        String[] stackLabels = {};
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            stackLabels = set.getStackLabels();
            float barWidth = slot * (1 - set.getBarSpacePercent() / 100f);
            paint.setTextSize(sp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = left + slot * entry.getXIndex() + (slot - barWidth) / 2;
                float base = bottom;
                float[] values = entry.getVals();
                for (int j = 0; j < values.length; j++) {
                    float top = base - values[j] / max * height;
                    paint.setColor(set.getColor(j));
                    canvas.drawRect(x, top, x + barWidth, base, paint);
                    if (set.getValueFormatter() != null) {
                        paint.setColor(set.getValueTextColor());
                        String label = set.getValueFormatter().getFormattedValue(values[j], entry, s, viewPortHandler);
                        canvas.drawText(label, x + barWidth / 2, (top + base) / 2 + paint.getTextSize() / 3, paint);
                    }
                    base = top;
                }
            }
        }

        if (legend.isEnabled() && stackLabels.length > 0) {
            paint.setTextSize(legendText);
            paint.setTextAlign(Paint.Align.LEFT);
            float itemWidth = getWidth() / (float) stackLabels.length;
            float y = getHeight() - legendText / 2;
            IBarDataSet set = data.getDataSets().get(data.getDataSets().size() - 1);
            for (int j = 0; j < stackLabels.length; j++) {
                float x = itemWidth * j + itemWidth / 4;
                paint.setColor(set.getColor(j));
                canvas.drawRect(x, y - legendText, x + legendText, y, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(stackLabels[j], x + legendText * 1.5f, y, paint);
            }
        }

        if (description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(legend.getTextColor());
            canvas.drawText(description, getWidth(), axisText, paint);
        }
    }
}
