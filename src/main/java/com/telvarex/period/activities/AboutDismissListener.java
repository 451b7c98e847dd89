/*
 * When the about dialog closes, re-checks the drawer row at the pager's current page, so the
 * highlight returns to the visible tab rather than the about row.
 */
package com.telvarex.period.activities;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    AboutDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        try {
            this.activity.drawerList.setItemChecked(this.activity.viewPager.getCurrentItem(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
