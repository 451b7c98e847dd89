/*
 * Writes the edited text of a note chosen in the note list back to the Notes table when Save is
 * pressed. It updates only if a row with the note's epoch-second date exists, so it never inserts.
 * Unlike NoteSaveCallback it also writes empty text. Errors are printed and ignored.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

class NoteUpdateCallback implements MaterialDialog.SingleButtonCallback {
    final NoteItemClickListener clickListener;
    final EditText input;
    final long noteDate;

    /**
     * The parameter order is date then input, the reverse of NoteSaveCallback.
     */
    NoteUpdateCallback(NoteItemClickListener clickListener, long noteDate, EditText input) {
        this.clickListener = clickListener;
        this.noteDate = noteDate;
        this.input = input;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        try {
            Cursor cursor = ((MainActivity) clickListener.fragment.getActivity()).getDatabase()
                    .rawQuery("SELECT content FROM Notes WHERE date='" + noteDate + "'", null);

            // With no matching row, nothing is written.
            if (cursor.moveToFirst()) {
                ((MainActivity) clickListener.fragment.getActivity()).getDatabase()
                        .execSQL("UPDATE Notes SET content=? WHERE date=?",
                                new String[]{String.valueOf(input.getText().toString()), String.valueOf(noteDate)});
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
