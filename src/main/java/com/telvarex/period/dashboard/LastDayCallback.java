/*
 * Finishes the two-step edit that DayClickListener starts. It reads the shared date picker after
 * the last-day dialog is saved and updates Days. Whatever follows the update is left to the
 * dismiss listener that FirstDayCallback attaches alongside it.
 */
package com.telvarex.period.dashboard;

import android.widget.DatePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

import java.util.Calendar;

/**
 * Stores the picked last day over the lastDay row whose date matches lastDays at the same position.
 */
class LastDayCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * The fragment and lists are reached through parent.parent, and the index through
     * parent.position.
     */
    final FirstDayCallback parent;

    LastDayCallback(FirstDayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        DatePicker picker = (DatePicker) parent.parent.fragment.stepLayout.findViewById(R.id.datepicker);
        Calendar lastDay = Calendar.getInstance();
        lastDay.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        // Same conversion as for the first day: local midnight, milliseconds dropped by the
        // division, stored as seconds.
        long lastDaySeconds = lastDay.getTimeInMillis() / 1000;
        ((MainActivity) parent.parent.fragment.getActivity()).getDatabase().execSQL("UPDATE Days SET date = '" + lastDaySeconds + "' WHERE type='lastDay' AND date='" + parent.parent.lastDays.get(parent.position) + "'");
    }
}
