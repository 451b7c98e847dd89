/*
 * Click handler shared by all tabs: it finds the clicked view's index in the strip and makes that
 * the pager's current page. A view not found in the strip is ignored.
 */
package com.telvarex.period;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        this.tabLayout = slidingTabLayout;
    }

    public void onClick(View v) {
        for (int i = 0; i < this.tabLayout.tabStrip.getChildCount(); i++) {
            if (v == this.tabLayout.tabStrip.getChildAt(i)) {
                this.tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
