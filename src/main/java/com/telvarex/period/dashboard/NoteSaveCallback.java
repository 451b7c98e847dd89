/*
 * Saves the text from the calendar's note dialog for one day when Save is pressed. Empty text
 * writes nothing, so an existing note stays as it was. Otherwise it checks the Notes table for a
 * row with the day's epoch-second date, then updates that row or inserts a new one. Database
 * errors are printed and ignored.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

class NoteSaveCallback implements MaterialDialog.SingleButtonCallback {
    /**
     * Gives access to the calendar fragment and, through it, to the main activity's database.
     */
    final CalendarNoteListener listener;
    final EditText input;
    /**
     * Day key in epoch seconds, taken from the long-pressed date.
     */
    final long noteDate;

    NoteSaveCallback(CalendarNoteListener listener, EditText input, long noteDate) {
        this.listener = listener;
        this.input = input;
        this.noteDate = noteDate;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Length of the text as typed; whitespace counts as content.
        int len = input.getText().toString().length();
        try {
            if (len > 0) {
                Cursor cursor = ((MainActivity) listener.fragment.getActivity()).getDatabase()
                        .rawQuery("SELECT content FROM Notes WHERE date='" + noteDate + "'", null);

                // An existing row for this date means update; otherwise a new row is inserted, so
                // each date keeps at most one note written through this path.
                if (cursor.moveToFirst()) {
                    ((MainActivity) listener.fragment.getActivity()).getDatabase()
                            .execSQL("UPDATE Notes SET content=? WHERE date=?",
                                    new String[]{String.valueOf(input.getText().toString()), String.valueOf(noteDate)});
                } else {
                    ((MainActivity) listener.fragment.getActivity()).getDatabase()
                            .execSQL("INSERT INTO Notes (content, date) VALUES (?,?)",
                                    new String[]{String.valueOf(input.getText().toString()), String.valueOf(noteDate)});
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
