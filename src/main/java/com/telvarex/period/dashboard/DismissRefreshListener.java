/*
 * Shows page 0 of the main activity when its dialog closes, reaching the fragment through the
 * holder's parent. Any failure is printed and ignored.
 */
package com.telvarex.period.dashboard;

import android.content.DialogInterface;

import com.telvarex.period.activities.MainActivity;

class DismissRefreshListener implements DialogInterface.OnDismissListener {

    final FirstDayCallback holder;

    DismissRefreshListener(FirstDayCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ((MainActivity) holder.parent.fragment.getActivity()).showPage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
