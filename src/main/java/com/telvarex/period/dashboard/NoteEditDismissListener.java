/*
 * Returns the main activity to page 2 after the note-list edit dialog closes, whether by Save or
 * Cancel. The fragment is reached through the click listener, and failures are printed and
 * ignored.
 */
package com.telvarex.period.dashboard;

import android.content.DialogInterface;

import com.telvarex.period.activities.MainActivity;

class NoteEditDismissListener implements DialogInterface.OnDismissListener {
    final NoteItemClickListener clickListener;

    NoteEditDismissListener(NoteItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            ((MainActivity) clickListener.fragment.getActivity()).showPage(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
