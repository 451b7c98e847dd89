/*
 * Gives tab indicator colors, cycling through a stored array by position modulo its length.
 */
package com.telvarex.period;

class SimpleTabColorizer implements TabColorizer {

    private int[] colors;

    public final int getColor(int position) {
        return this.colors[position % this.colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }
}
