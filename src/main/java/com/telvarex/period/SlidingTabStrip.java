/*
 * LinearLayout that holds the tab views and draws a selection indicator bar and a bottom border
 * beneath them. The tab layout pushes the current page and swipe fraction in through
 * setIndicatorPosition. onDraw then places and colors the indicator by interpolating between the
 * selected tab and the next one. Colors come from the custom TabColorizer when one is set,
 * otherwise from the built-in SimpleTabColorizer.
 */
package com.telvarex.period;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final SimpleTabColorizer defaultColorizer;
    private TabColorizer customTabColorizer;
    private int selectedPosition;
    private float selectedPositionOffset;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag lets the indicator and border
        // be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Border color: the theme foreground at alpha 38 out of 255, about 15% opaque.
        final int defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 38);

        this.defaultColorizer = new SimpleTabColorizer();
        this.defaultColorizer.setColors(0xFF33B5E5);
        // Multiplying by zero makes the border zero pixels tall, so its drawRect covers no area.
        this.bottomBorderThickness = (int) (density * 0.0f);
        this.bottomBorderPaint = new Paint();
        this.bottomBorderPaint.setColor(defaultBottomBorderColor);

        this.selectedIndicatorThickness = (int) (4.0f * density);
        this.selectedIndicatorPaint = new Paint();
    }

    void setIndicatorPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.selectedPositionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Setting plain colors drops any custom colorizer, so whichever setter ran last decides
        // the colors.
        this.customTabColorizer = null;
        this.defaultColorizer.setColors(colors);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int indicatorRight;
        int indicatorLeft;
        int color;
        int height = getHeight();
        int childCount = getChildCount();
        TabColorizer tabColorizer = this.customTabColorizer != null ? this.customTabColorizer : this.defaultColorizer;
        if (childCount > 0) {
            // selectedPosition starts at 0 and must be a valid child index; the listener only
            // passes in positions inside the strip.
            View selectedTitle = getChildAt(this.selectedPosition);
            indicatorLeft = selectedTitle.getLeft();
            indicatorRight = selectedTitle.getRight();
            color = tabColorizer.getColor(this.selectedPosition);
            // Mid-swipe example with offset 0.25 from tab 1 toward tab 2: left is 0.25 of tab 2's
            // left plus 0.75 of tab 1's, and right is computed the same way. The color is blended
            // 25% from tab 2 and 75% from tab 1.
            if (this.selectedPositionOffset > 0.0f && this.selectedPosition < getChildCount() - 1) {
                int nextColor = tabColorizer.getColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, this.selectedPositionOffset);
                }
                View nextTitle = getChildAt(this.selectedPosition + 1);
                indicatorLeft = (int) ((nextTitle.getLeft() * this.selectedPositionOffset) + (indicatorLeft * (1.0f - this.selectedPositionOffset)));
                indicatorRight = (int) ((nextTitle.getRight() * this.selectedPositionOffset) + (indicatorRight * (1.0f - this.selectedPositionOffset)));
            }
            this.selectedIndicatorPaint.setColor(color);
            canvas.drawRect(indicatorLeft, height - this.selectedIndicatorThickness, indicatorRight, height, this.selectedIndicatorPaint);
        }
        canvas.drawRect(0.0f, height - this.bottomBorderThickness, getWidth(), height, this.bottomBorderPaint);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes each channel linearly with ratio weighting color1. The result is always fully opaque,
     * because Color.rgb sets alpha to 255.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (inverseRatio * Color.blue(color2));
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
