/*
 * Stores the sound switch as '1' or '0' under soundNotificationActive in Params and reschedules,
 * so the notification is rebuilt with the new sound choice.
 */
package com.telvarex.period.dashboard;

import android.widget.CompoundButton;

import com.telvarex.period.activities.MainActivity;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    final NotificationConfigFragment fragment;

    SoundSwitchListener (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='1' WHERE key='soundNotificationActive'");
        else
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='0' WHERE key='soundNotificationActive'");

        // scheduleNotification reads soundSwitch directly, and cancels instead when the main
        // switch is off.
        fragment.scheduleNotification();
    }
}
