/*
 * Keeps the drawer in step with the pager: each newly selected page, by swipe or tab, checks the
 * drawer row at the same position. Scroll callbacks do nothing.
 */
package com.telvarex.period.activities;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.activity.drawerList.setItemChecked(position, true);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
