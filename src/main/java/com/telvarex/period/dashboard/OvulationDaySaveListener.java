/*
 * Saves the ovulation day picked in the shared NumberPicker to Params and replaces the list entry
 * at the given position, keeping its label and showing the new number of days, for example "14 "
 * followed by the days string.
 */
package com.telvarex.period.dashboard;

import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;
import com.telvarex.period.model.TextPair;

class OvulationDaySaveListener implements MaterialDialog.SingleButtonCallback
{
    final NumberPicker picker;
    final int position;
    final NotificationConfigFragment fragment;

    OvulationDaySaveListener (NotificationConfigFragment fragment, NumberPicker numberPicker, int index)
    {
        this.fragment = fragment;
        picker = numberPicker;
        position = index;
    }

    @Override
    public void onClick (final MaterialDialog dialog, final DialogAction which)
    {
        //first we save the value in the database
        int ovulationDay = picker.getValue();
        // The row exists because showEditDialog inserts it before opening this dialog; a database
        // error is printed and the list is still updated.
        try
        {
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='" + ovulationDay + "' WHERE key='ovulationDay'");
        } catch (Exception e) { e.printStackTrace(); }

        //update text in list
        fragment.configItems[position] = new TextPair(fragment.configItems[position].first, ovulationDay + " " + fragment.getString(R.string.days));
        // Sets a new adapter so the changed entry is displayed.
        fragment.refreshAdapter();
    }
}
