/*
 * Dismiss listener for dialogs that need nothing done when they close; onDismiss has an empty
 * body.
 */
package com.telvarex.period.dashboard;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final DayClickListener holder;

    EmptyDismissListener(DayClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // do nothing
    }
}
