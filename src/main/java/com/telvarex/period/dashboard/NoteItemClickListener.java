/*
 * Opens an edit dialog when a note row in NoteListFragment is tapped. It loads the note's text
 * from the Notes table by its epoch-second date, fills the fragment's shared dialog layout with
 * it, and shows a non-cancelable dialog. NoteUpdateCallback writes the edited text on Save, and
 * NoteEditDismissListener returns to page 2 whenever the dialog closes.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.MenstruacionApplication;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

import java.text.DateFormat;
import java.util.Date;

class NoteItemClickListener implements AdapterView.OnItemClickListener {

    final NoteListFragment fragment;

    NoteItemClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only rows whose enabled flag is false open the editor; taps on any other row are
        // ignored.
        if (!fragment.items.get(position).enabled) {

            // Converts the entry's date from milliseconds to seconds so it matches the Notes date
            // column.
            long noteDate = fragment.items.get(position).date.getTime() / 1000;
            Cursor note = ((MainActivity) fragment.getActivity()).getDatabase()
                    .rawQuery("SELECT content FROM Notes WHERE date='" + noteDate + "'", null);
            String noteText = (note.moveToFirst()) ? note.getString(0) : "";
            note.close();

            DateFormat formatter = MenstruacionApplication.getDateFormat();
            // The same dialogLayout instance is reused for every edit, so its text is overwritten
            // here.
            EditText input = (EditText) fragment.dialogLayout.findViewById(R.id.text);
            input.setText(noteText);
            input.setSelection(noteText.length());

            new MaterialDialog.Builder(fragment.getActivity())
                    .title(fragment.getString(R.string.note_day_title) + " " + formatter.format(new Date(fragment.items.get(position).timeMillis)))
                    .customView(fragment.dialogLayout, true)
                    .positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel))
                    .cancelable(false)
                    .onPositive(new NoteUpdateCallback(this, noteDate, input))
                    .dismissListener(new NoteEditDismissListener(this))
                    .show();
        }
    }
}
