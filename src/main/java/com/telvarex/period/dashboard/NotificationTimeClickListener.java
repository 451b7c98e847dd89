/*
 * Opens a dialog that shows the fragment's shared time-picker layout; Save goes to
 * NotificationTimeSaveListener, which stores the time and reschedules, while Cancel has no
 * callback attached.
 */
package com.telvarex.period.dashboard;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;

class NotificationTimeClickListener implements View.OnClickListener
{

    final NotificationConfigFragment fragment;

    NotificationTimeClickListener (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View view)
    {
        // This listener is handed to the save callback, which reaches the fragment through it.
        new MaterialDialog.Builder(fragment.getActivity()).title(fragment.getString(R.string.notifications))
                .customView(fragment.timeLayout, true).positiveText(fragment.getString(R.string.save)).negativeText(fragment.getString(R.string.cancel)).onPositive(new NotificationTimeSaveListener(this)).show();
    }
}
