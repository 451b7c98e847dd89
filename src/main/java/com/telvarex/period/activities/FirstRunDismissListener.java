/*
 * Handles the cookie notice's OK button by storing isFirstRun as false in the preferences passed
 * in, which keeps showCookieNotice from raising the notice on later launches.
 */
package com.telvarex.period.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class FirstRunDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final SharedPreferences preferences;

    FirstRunDismissListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.preferences.edit().putBoolean("isFirstRun", false).apply();
    }
}
