package com.telvarex.period.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class CookieInfoListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    /**
     * Holds the network country code passed from showCookieNotice, not a language.
     */
    final String language;
    final SharedPreferences preferences;

    CookieInfoListener(MainActivity activity, String language, SharedPreferences preferences) {
        this.activity = activity;
        this.language = language;
        this.preferences = preferences;
    }

    /**
     * Only the code es gets the page without the anchor. Opening the page also counts as
     * acknowledging, so isFirstRun is cleared.
     */
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://www.publisher.example/cookies#en");
        if (this.language.equals("es")) {
            uri = Uri.parse("http://www.publisher.example/cookies");
        }
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        this.preferences.edit().putBoolean("isFirstRun", false).apply();
    }
}
