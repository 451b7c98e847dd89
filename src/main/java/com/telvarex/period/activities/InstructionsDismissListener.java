/*
 * When the instructions dialog closes, re-checks the drawer row matching the pager's current page,
 * so the highlight leaves the instructions row and returns to the visible tab.
 */
package com.telvarex.period.activities;

import android.content.DialogInterface;

class InstructionsDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity activity;

    InstructionsDismissListener(MainActivity activity) {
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
