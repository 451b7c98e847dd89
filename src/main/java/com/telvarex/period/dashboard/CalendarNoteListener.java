/*
 * Drives the Caldroid calendar on the calendar fragment: it styles the arrows and month title,
 * reloads the fragment's days on each month change, and opens a note editor when a day is
 * long-pressed. The editor reads the day's existing note from the Notes table, which is keyed by
 * the day's time in epoch seconds. NoteSaveCallback writes the note back, and
 * CalendarDismissListener returns to page 1 once the dialog closes. The listener is also a
 * Runnable, so it can post its own title formatting onto the title view's queue.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.MenstruacionApplication;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.util.Date;

class CalendarNoteListener extends CaldroidListener implements Runnable {
    final CalendarFragment fragment;

    CalendarNoteListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Rewrites the title in upper case and drops a lower-case " de " between month and year, so a
     * title of the form "m de y" becomes "M Y". A title without " de " is only upper-cased.
     */
    public void formatMonthTitle() {
        TextView monthTitle = fragment.calendar.getMonthTitleTextView();
        CharSequence title = monthTitle.getText();
        CharSequence formattedTitle = title.toString().toLowerCase().contains(" de ") ?
                title.toString().toLowerCase().replace(" de ", " ").toUpperCase() : title.toString().toUpperCase();

        monthTitle.setText(formattedTitle);
        fragment.calendar.setMonthTitleTextView(monthTitle);
    }

    // Called when the displayed month changes
    @Override
    public void onChangeMonth(int month, int year) {
        // The title is reformatted after every month change so it keeps this style; Caldroid sets
        // its own title once this callback returns, so the reformatting is posted after it.
        fragment.refreshDays(month, year);

        fragment.calendar.getMonthTitleTextView().post(this);
    }

    /**
     * Runs on the UI thread when the post from onChangeMonth is handled, after Caldroid has set
     * the new title.
     */
    public void run() {
        formatMonthTitle();
    }

    /**
     * Tapping a date does nothing; only a long press opens the note editor.
     */
    @Override
    public void onSelectDate(Date date, View view) {
    }

    // Called once the calendar view exists; styles the arrows and the title
    @Override
    public void onCaldroidViewCreated() {
        Button prevButton = fragment.calendar.getLeftArrowButton();
        Button nextButton = fragment.calendar.getRightArrowButton();

        nextButton.setBackgroundResource(R.drawable.right_arrow);
        prevButton.setBackgroundResource(R.drawable.left_arrow);

        // The first title is formatted here because onChangeMonth has not fired yet.
        formatMonthTitle();
    }

    // Opens the note editor for the given day
    @Override
    public void onLongClickDate(Date date, View view) {
        // Notes stores dates as epoch seconds, so milliseconds are divided by 1000; the same value
        // is handed to NoteSaveCallback as the row key.
        long noteDate = date.getTime() / 1000;
        Cursor note = ((MainActivity) fragment.getActivity()).getDatabase()
                .rawQuery("SELECT content FROM Notes WHERE date='" + noteDate + "'", null);
        // A day without a note opens the editor with empty text.
        String noteText = (note.moveToFirst()) ? note.getString(0) : "";
        note.close();

        DateFormat formatter = MenstruacionApplication.getDateFormat();
        // The fragment's single noteContainer view is reused for every dialog, so its text field
        // must be reset each time.
        EditText input = (EditText) fragment.noteContainer.findViewById(R.id.text);
        input.setText(noteText);
        // Puts the cursor after the last character.
        input.setSelection(noteText.length());

        // The dialog cannot be cancelled by tapping outside it, so only Save or Cancel close it.
        // Save runs NoteSaveCallback, and either way CalendarDismissListener shows page 1.
        new MaterialDialog.Builder(fragment.getActivity())
                .title(fragment.getString(R.string.note_day_title) + " " + formatter.format(date))
                .customView(fragment.noteContainer, true)
                .positiveText(fragment.getString(R.string.save))
                .negativeText(fragment.getString(R.string.cancel))
                .cancelable(false)
                .dismissListener(new CalendarDismissListener(this))
                .onPositive(new NoteSaveCallback(this, input, noteDate))
                .show();
    }
}
