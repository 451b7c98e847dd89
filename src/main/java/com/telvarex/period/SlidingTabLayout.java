/*
 * Horizontally scrolling tab bar tied to a ViewPager. It inflates one icon tab per adapter page
 * into a SlidingTabStrip, and TabClickListener turns tab clicks into page changes.
 * TabPageChangeListener follows swipes, moves the strip's indicator, calls scrollToTab and
 * forwards events to the outside listener set here. The icon array, the even-distribution flag and
 * the descriptions must be set before setViewPager, because tabs are built only then.
 */
package com.telvarex.period;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Drawable ids indexed by page position; the array needs at least as many entries as the
     * adapter has pages.
     */
    private Integer[] iconResourceArray;

    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Optional content descriptions keyed by tab index; each is applied while its tab is
     * populated.
     */
    private final SparseArray<String> tabContentDescriptions = new SparseArray<>();
    private boolean distributeEvenly;
    private int titleOffset;
    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    private final TabPageChangeListener tabPageChangeListener = new TabPageChangeListener(this);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A 24 dp offset in pixels, which keeps a selected tab that far from the left edge instead
        // of flush against it.
        titleOffset = (int) (24.0f * getResources().getDisplayMetrics().density);

        this.tabStrip = new SlidingTabStrip(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // Restores the scroll to the current page when the view is attached again.
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public Integer[] getIconResourceArray() {
        return iconResourceArray;
    }

    public void setIconResourceArray(Integer[] iconResourceArray) {
        this.iconResourceArray = iconResourceArray;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first keeps repeated calls from duplicating tabs and page listeners.
        this.tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.tabPageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this.tabPageChangeListener);
            populateTabStrip();
        }
    }

    /**
     * Ignores indexes outside the strip. Example: tab 2 at x=300 with a 48 px titleOffset scrolls
     * to 252. The first tab at rest gets no offset, so it lines up with the left edge.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = this.tabStrip.getChildCount();
        if (tabStripChildCount != 0 && tabIndex >= 0 && tabIndex < tabStripChildCount) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                int targetScrollX = selectedChild.getLeft() + positionOffset;
                if (tabIndex > 0 || positionOffset > 0) {
                    targetScrollX -= this.titleOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }

    public void populateTabStrip() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, this.tabStrip, false);
            ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_layout_icon);
            iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), getIconResourceArray()[i]));
            if (this.distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 splits the strip's width equally among all tabs. The
                // cast works because inflating with tabStrip as parent yields LinearLayout params.
                lp.width = 0;
                lp.weight = 1.0f;
            }
            tabView.setOnClickListener(tabClickListener);
            String desc = this.tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            this.tabStrip.addView(tabView);
            // Marks the current page's tab as selected at creation; later changes come from
            // onPageSelected.
            if (i == this.viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }
}
