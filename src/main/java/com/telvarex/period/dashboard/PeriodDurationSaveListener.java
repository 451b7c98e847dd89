/*
 * Saves the period length picked in the shared NumberPicker (2 to 10 days) under periodDuration in
 * Params and shows it in the settings list, so 5 becomes "5 " followed by the days string.
 */
package com.telvarex.period.dashboard;

import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;
import com.telvarex.period.model.TextPair;

class PeriodDurationSaveListener implements MaterialDialog.SingleButtonCallback
{
    final NumberPicker picker;
    final int position;
    final NotificationConfigFragment fragment;

    PeriodDurationSaveListener (NotificationConfigFragment fragment, NumberPicker numberPicker, int index)
    {
        this.fragment = fragment;
        picker = numberPicker;
        position = index;
    }

    @Override
    public void onClick (final MaterialDialog dialog, final DialogAction which)
    {
        // first we save the value in the database
        try
        {
            // The write and the list update share one try, so if the UPDATE throws, the exception
            // is printed and the list keeps its old text.
            int periodDuration = picker.getValue();
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='" + periodDuration + "' WHERE key='periodDuration'");

            // update text in list
            fragment.configItems[position] = new TextPair(fragment.configItems[position].first, periodDuration + " " + fragment.getString(R.string.days));
            fragment.refreshAdapter();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
