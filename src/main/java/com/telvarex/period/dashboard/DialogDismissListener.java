/*
 * Returns to page 0 of MainActivity whenever the period date dialog closes, whether by saving or
 * cancelling; any exception, such as one from a missing activity, is printed and ignored.
 */
package com.telvarex.period.dashboard;

import android.content.DialogInterface;

import com.telvarex.period.activities.MainActivity;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PeriodDatePickerClickListener listener;

    DialogDismissListener(PeriodDatePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try{
            ((MainActivity) listener.fragment.getActivity()).showPage(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
