/*
 * Stores the date picked in the period dialog as either the end or the start of a period. It also
 * updates the dashboard fragment's inPeriod and period fields, so the next use of the button does
 * the opposite. Only the Days table and those fields change here.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

import java.util.Calendar;

class PeriodDateSaveCallback implements MaterialDialog.SingleButtonCallback {
    final PeriodDatePickerClickListener listener;
    final DatePicker picker;

    PeriodDateSaveCallback(PeriodDatePickerClickListener listener, DatePicker picker) {
        this.listener = listener;
        this.picker = picker;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Calendar cal = Calendar.getInstance();
        // Midnight local time of the picked day; set() keeps the current milliseconds, and
        // dividing by 1000 below drops them, giving whole seconds.
        cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        long newDayStamp = cal.getTimeInMillis() / 1000;
        Cursor cursor;
        try {
            // An end day is saved only if it is later than the newest stored end; an earlier or
            // equal date changes nothing, and inPeriod stays true.
            if (listener.fragment.inPeriod && listener.fragment.currentPeriodEnd < newDayStamp) {
                cursor = ((MainActivity) listener.fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE date='" + newDayStamp + "' AND type='lastDay'", null);
                // The insert is skipped when a lastDay row already has this exact date, so the
                // same end day is never stored twice.
                if (!cursor.moveToFirst()) {
                    ((MainActivity) listener.fragment.getActivity()).getDatabase().execSQL("INSERT INTO Days (date, type) VALUES ('" + newDayStamp + "', 'lastDay')");
                }
                cursor.close();

                listener.fragment.currentPeriodEnd = newDayStamp;
                listener.fragment.inPeriod = false;

            } else if (!listener.fragment.inPeriod && listener.fragment.currentPeriodStart < newDayStamp) {
                // With no firstDay rows at all, the date is inserted directly; otherwise it is
                // inserted only if that exact date is not stored yet.
                cursor = ((MainActivity) listener.fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='firstDay'", null);
                if (cursor.moveToFirst()) {
                    Cursor sameDayCursor = ((MainActivity) listener.fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE date='" + newDayStamp + "' AND type='firstDay'", null);
                    if (!sameDayCursor.moveToFirst()) {
                        ((MainActivity) listener.fragment.getActivity()).getDatabase().execSQL("INSERT INTO Days (date, type) VALUES ('" + newDayStamp + "', 'firstDay')");
                    }
                    sameDayCursor.close();
                } else {
                    ((MainActivity) listener.fragment.getActivity()).getDatabase().execSQL("INSERT INTO Days (date, type) VALUES ('" + newDayStamp + "', 'firstDay')");
                }
                cursor.close();

                listener.fragment.currentPeriodStart = newDayStamp;
                listener.fragment.inPeriod = true;
            }
        } catch (Exception e) {
            // A failed query or insert is printed; the fields are set after the inserts, so they
            // keep their old values if an insert throws.
            e.printStackTrace();
        }
    }
}
