/*
 * Saves the cycle length picked in a number picker when the dialog's positive button is pressed,
 * then shows the new value in the settings list row at the given index and refreshes that list.
 */
package com.telvarex.period.dashboard;

import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.model.TextPair;
import com.telvarex.period.activities.MainActivity;

class CycleDurationCallback implements MaterialDialog.SingleButtonCallback {

    final NotificationConfigFragment fragment;
    final NumberPicker picker;
    final int index;

    CycleDurationCallback(NotificationConfigFragment fragment, NumberPicker picker, int index) {
        this.fragment = fragment;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        try{
            int nValue = picker.getValue();
            // The database write has its own try block, so a failed update is only printed and the
            // list row below is still updated.
            try{
                ((MainActivity)fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='" + nValue + "' WHERE key='cycleDuration'");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Keeps the row's label and replaces its value text, so a picked 30 becomes 30
            // followed by the days string.
            fragment.configItems[index] = new TextPair(fragment.configItems[index].first, nValue + " " + fragment.getString(R.string.days));
            fragment.refreshAdapter();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
