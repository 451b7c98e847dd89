/*
 * Stores the main notification switch as '1' or '0' under notificationActive in Params, then
 * schedules or cancels the reminder through the fragment.
 */
package com.telvarex.period.dashboard;

import android.widget.CompoundButton;

import com.telvarex.period.activities.MainActivity;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    final NotificationConfigFragment fragment;

    NotificationSwitchListener (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='1' WHERE key='notificationActive'");
        else
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='0' WHERE key='notificationActive'");

        // scheduleNotification reads the switch widget rather than Params, so it sees the new
        // state at once.
        fragment.scheduleNotification();
    }
}
