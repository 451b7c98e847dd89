/*
 * Opens a delete-all confirmation dialog for the settings fragment; only the positive button has a
 * callback, DeleteConfirmCallback, and that callback performs the deletion.
 */
package com.telvarex.period.dashboard;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;

class DeleteDataClickListener implements View.OnClickListener {
    final NotificationConfigFragment fragment;

    DeleteDataClickListener(NotificationConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Cancel has no callback, so choosing it leaves all data as it is.
        new MaterialDialog.Builder(fragment.getActivity())
                .title(fragment.getString(R.string.config_delete_all_data))
                .content(fragment.getString(R.string.config_delete_all_confirmation))
                .positiveText(fragment.getString(R.string.delete))
                .negativeText(fragment.getString(R.string.cancel))
                .onPositive(new DeleteConfirmCallback(this))
                .show();
    }
}
