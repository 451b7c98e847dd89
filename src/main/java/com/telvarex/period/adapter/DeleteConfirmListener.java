/*
 * Deletes the stored note for the confirmed entry's day and shows a short toast. The Notes date
 * column holds seconds, so the entry's millisecond time is divided by 1000 before matching, which
 * drops any leftover milliseconds: 1500 ms matches date 1.
 */
package com.telvarex.period.adapter;

import android.database.Cursor;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // SELECT NOTE FROM DATABASE AT SPECIFIED DAY
        Cursor cursor = ((MainActivity) clickListener.adapter.context).getDatabase().rawQuery("SELECT content FROM Notes WHERE date='" + clickListener.note.timeMillis / 1000 + "'", null);
        // A first lookup checks that a row exists, so the toast appears only when a note was
        // actually deleted. The cursor is closed either way.
        if (cursor.moveToFirst()) {
            ((MainActivity) clickListener.adapter.context).getDatabase().execSQL("DELETE FROM Notes WHERE date='" + clickListener.note.timeMillis / 1000 + "'");
            Toast.makeText(clickListener.adapter.context, clickListener.adapter.context.getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }
}
