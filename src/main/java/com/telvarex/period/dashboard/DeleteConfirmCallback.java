/*
 * Runs when the user confirms deleting all data: cancels the notification built from the current
 * sound and vibration switch states, resets the stored data through MainActivity, shows a short
 * toast and opens the intro.
 */
package com.telvarex.period.dashboard;

import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

class DeleteConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final DeleteDataClickListener listener;

    DeleteConfirmCallback(DeleteDataClickListener listener) {
        this.listener = listener;
    }

    /**
     * The steps run in order: cancel the notification, reset the data, show the toast, open the
     * intro. Every step reaches MainActivity through the fragment's activity.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {

        ((MainActivity) listener.fragment.getActivity()).cancelNotification(
                ((MainActivity) listener.fragment.getActivity())
                        .buildNotification(listener.fragment.getString(R.string.notifications),
                                listener.fragment.getString(R.string.notification_phrase),
                                listener.fragment.soundSwitch.isChecked(),
                                listener.fragment.vibrationSwitch.isChecked()));

        ((MainActivity) listener.fragment.getActivity()).resetData();

        Toast.makeText(listener.fragment.getActivity(),
                listener.fragment.getString(R.string.config_data_deleted),
                Toast.LENGTH_SHORT
        ).show();

        ((MainActivity) listener.fragment.getActivity()).openIntro();
    }
}
