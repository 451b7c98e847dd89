/*
 * Handles "my-event" local broadcasts that MainActivity registers while resumed, and only logs
 * each broadcast's "message" extra under the SERVICEBOOT tag.
 */
package com.telvarex.period.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ServiceMessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ServiceMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        Log.d("SERVICEBOOT", "ACTIVITY got message: " + intent.getStringExtra("message"));
    }
}
