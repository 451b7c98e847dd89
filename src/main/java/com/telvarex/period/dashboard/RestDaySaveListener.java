/*
 * Stores the date from the rest-day picker as the notificationRestDay row in Days, sets
 * notificationRest to 0 in Params and reschedules the reminder.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

import java.util.Calendar;

class RestDaySaveListener implements MaterialDialog.SingleButtonCallback
{
    final RestDayClickListener restDayListener;

    RestDaySaveListener (RestDayClickListener restDayListener)
    {
        this.restDayListener = restDayListener;
    }

    @Override
    public void onClick (final MaterialDialog dialog, final DialogAction which)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar and DatePicker both count months from 0, so the picker values pass straight
        // through, with the time set to local midnight.
        cal.set(restDayListener.picker.getYear(), restDayListener.picker.getMonth(), restDayListener.picker.getDayOfMonth(), 0, 0, 0);
        // MILLISECOND still holds the current clock's value, but dividing by 1000 drops it, so the
        // stored seconds mark midnight exactly.
        long restDay = cal.getTimeInMillis()/1000;

        Cursor dbCursor = ((MainActivity) restDayListener.fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
        // Updates the existing rest-day row, or inserts one when there is none.
        if (dbCursor.moveToFirst())
            ((MainActivity) restDayListener.fragment.getActivity()).getDatabase().execSQL("UPDATE Days SET date=? WHERE type='notificationRestDay'", new Long[]{restDay});
        else
            ((MainActivity) restDayListener.fragment.getActivity()).getDatabase().execSQL("INSERT INTO Days (date, type) VALUES ('" + restDay + "', 'notificationRestDay')");
        dbCursor.close();

        ((MainActivity) restDayListener.fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='0' WHERE key='notificationRest'");
        restDayListener.fragment.scheduleNotification();
    }

}
