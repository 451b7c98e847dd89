/*
 * Relays ViewPager events into the tab bar. Scrolling moves the strip's indicator and the bar's
 * scroll position, and selection updates each tab's selected state. Each handled event is passed
 * on to the layout's optional outside listener. The last scroll state is kept so onPageSelected
 * can tell a drag apart from a jump.
 */
package com.telvarex.period;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private int lastScrollState;
    final SlidingTabLayout tabLayout;

    TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        this.tabLayout = slidingTabLayout;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = this.tabLayout.tabStrip.getChildCount();
        // Positions outside the tab range, including the case with no tabs, are dropped and not
        // forwarded either.
        if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {
            this.tabLayout.tabStrip.setIndicatorPosition(position, positionOffset);
            View selectedTitle = this.tabLayout.tabStrip.getChildAt(position);
            int extraOffset = 0;
            if (selectedTitle != null) {
                // Example: a 200 px tab at offset 0.5 adds 100 px, so the bar scrolls along with
                // the swipe.
                extraOffset = (int) (selectedTitle.getWidth() * positionOffset);
            }
            this.tabLayout.scrollToTab(position, extraOffset);
            if (this.tabLayout.pageChangeListener != null) {
                this.tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        this.lastScrollState = state;
        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageSelected(int position) {
        // Only a selection made without dragging moves the indicator here, since onPageScrolled
        // already tracks drags.
        if (this.lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.tabLayout.tabStrip.setIndicatorPosition(position, 0.0f);
            this.tabLayout.scrollToTab(position, 0);
        }
        for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
            this.tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (this.tabLayout.pageChangeListener != null) {
            this.tabLayout.pageChangeListener.onPageSelected(position);
        }
    }
}
