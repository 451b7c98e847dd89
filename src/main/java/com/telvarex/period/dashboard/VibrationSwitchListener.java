/*
 * Stores the vibration switch as '1' or '0' under vibrationNotificationActive in Params and
 * reschedules, so the notification is rebuilt with the new vibration choice.
 */
package com.telvarex.period.dashboard;

import android.widget.CompoundButton;

import com.telvarex.period.activities.MainActivity;

class VibrationSwitchListener implements CompoundButton.OnCheckedChangeListener
{

    final NotificationConfigFragment fragment;

    VibrationSwitchListener (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='1' WHERE key='vibrationNotificationActive'");
        else
            ((MainActivity) fragment.getActivity()).getDatabase().execSQL("UPDATE Params SET value='0' WHERE key='vibrationNotificationActive'");

        // scheduleNotification reads vibrationSwitch directly, and cancels instead when the main
        // switch is off.
        fragment.scheduleNotification();
    }
}
