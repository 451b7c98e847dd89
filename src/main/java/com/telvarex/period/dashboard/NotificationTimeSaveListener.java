/*
 * Stores the time chosen in the shared TimePicker as the notification time, updates the label on
 * the settings page and reschedules the reminder. The value is kept in Params as seconds since the
 * epoch on a fixed date with the picked hour and minute, so only its time of day has meaning when
 * the fragment reads it back.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

import java.util.Calendar;

class NotificationTimeSaveListener implements MaterialDialog.SingleButtonCallback
{
    final NotificationTimeClickListener clickListener;

    NotificationTimeSaveListener (NotificationTimeClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick (final MaterialDialog dialog, final DialogAction which)
    {
        TimePicker timePickerNotification = (TimePicker) clickListener.fragment.timeLayout.findViewById(R.id.timepicker);
        timePickerNotification.setIs24HourView(DateFormat.is24HourFormat(clickListener.fragment.getActivity()));
        Calendar timePicked = Calendar.getInstance();
        // The hour comes from getCurrentHour below API 23 and from getHour from 23 on; either way
        // it is 0–23, whatever the display format.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            timePicked.set(1970, 1, 1, timePickerNotification.getCurrentHour(), timePickerNotification.getCurrentMinute());
        else
            timePicked.set(1970, 1, 1, timePickerNotification.getHour(), timePickerNotification.getMinute());
        // Divided by 1000 to store seconds; onCreateView multiplies by 1000 when it reads the
        // value.
        long notificationTime = timePicked.getTimeInMillis()/1000;

        // Updates the row when one exists, otherwise inserts it.
        Cursor dbCursor = ((MainActivity) clickListener.fragment.getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='notificationTime'", null);
        if (dbCursor.moveToFirst())
            ((MainActivity) clickListener.fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='" + notificationTime + "' WHERE key='notificationTime'");
        else
            ((MainActivity) clickListener.fragment.getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('" + notificationTime + "', 'notificationTime')");
        dbCursor.close();
        // The label follows timeFormat, so picking 19:05 shows "7:05 PM" on a 12-hour device.
        clickListener.fragment.notificationTimeView.setText(clickListener.fragment.timeFormat.format(timePicked.getTime()));

        clickListener.fragment.scheduleNotification();
    }
}
