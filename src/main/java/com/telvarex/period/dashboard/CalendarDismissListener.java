/*
 * Sends the main activity back to page 1 when the calendar's note dialog closes, whether by Save
 * or Cancel. Any failure, such as the fragment having no activity, is printed and ignored.
 */
package com.telvarex.period.dashboard;

import android.content.DialogInterface;

import com.telvarex.period.activities.MainActivity;

class CalendarDismissListener implements DialogInterface.OnDismissListener {
    final CalendarNoteListener calendarListener;

    CalendarDismissListener(CalendarNoteListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            ((MainActivity) calendarListener.fragment.getActivity()).showPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
