/*
 * Handles the cookie notice's info button by opening a cookie page in a browser and then storing
 * isFirstRun as false, so showCookieNotice skips the notice on later launches.
 */
package com.telvarex.period.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class CookieInfoListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String networkCountry;
    final SharedPreferences preferences;

    CookieInfoListener(MainActivity activity, String networkCountry, SharedPreferences preferences) {
        this.activity = activity;
        this.networkCountry = networkCountry;
        this.preferences = preferences;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://www.publisher.example/cookies#en");
        // Network country "es" gets the URL without the fragment; every other value, including
        // empty, keeps the default URL.
        if (this.networkCountry.equals("es")) {
            uri = Uri.parse("http://www.publisher.example/cookies");
        }
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        this.preferences.edit().putBoolean("isFirstRun", false).apply();
    }
}
