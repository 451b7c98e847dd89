/*
 * Runs whenever the delete dialog closes, confirmed or cancelled, and shows page 2, which
 * MainPagerAdapter fills with NoteListFragment.
 */
package com.telvarex.period.adapter;

import android.content.DialogInterface;

import com.telvarex.period.activities.MainActivity;

class DeleteDismissListener implements DialogInterface.OnDismissListener {

    final DeleteClickListener clickListener;

    DeleteDismissListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ((MainActivity) clickListener.adapter.context).showPage(2);
        } catch (Exception e) {
            // A context that is not a MainActivity, or a failing showPage, is only printed.
            e.printStackTrace();
        }
    }
}
