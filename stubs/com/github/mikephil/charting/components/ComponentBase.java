package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Part of a small working replacement for MPAndroidChart 2.x, which no registry here serves: only
 * the members this app calls, drawing stacked bars, their value labels, the legend and the left axis.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
