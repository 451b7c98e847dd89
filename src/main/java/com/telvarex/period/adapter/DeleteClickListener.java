/*
 * Shows a confirmation dialog when a note row's delete button is clicked, titled with the entry's
 * date in the adapter's format. Confirming goes to DeleteConfirmListener, and every dismissal goes
 * to DeleteDismissListener. Both listeners get this object, so they can reach the adapter's
 * context and the clicked entry.
 */
package com.telvarex.period.adapter;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.model.DateEntry;

import java.util.Date;

class DeleteClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the context for the dialog and its strings, and the dateFormat for the
     * title.
     */
    final NoteAdapter adapter;
    final DateEntry note;

    DeleteClickListener(NoteAdapter adapter, DateEntry dateEntry) {
        this.adapter = adapter;
        this.note = dateEntry;
    }

    @Override
    public void onClick(View v) {
        MaterialDialog.Builder noteDialog = new MaterialDialog.Builder(adapter.context);
        noteDialog
                .title(adapter.context.getString(R.string.note_delete_from_day_title) + " " + adapter.dateFormat.format(new Date(note.timeMillis)))
                .content(adapter.context.getString(R.string.note_confirm_delete))
                .cancelable(false)
                .positiveText(adapter.context.getString(R.string.delete)).negativeText(adapter.context.getString(R.string.cancel))
                .onPositive(new DeleteConfirmListener(this))
                .dismissListener(new DeleteDismissListener(this))
                .show();
    }
}
