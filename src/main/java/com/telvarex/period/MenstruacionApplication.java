/*
 * Application subclass holding a process-wide date format, which stays null until initDateFormat
 * is called, and an analytics Tracker that is created from the global_tracker config on first use.
 */
package com.telvarex.period;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;

public class MenstruacionApplication extends Application {

	private static DateFormat dateFormat;
	
	public static DateFormat getDateFormat() {
		return dateFormat;
	}

	public static void initDateFormat(Context context) {
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	
	private Tracker tracker;

    /**
     * Synchronized so that concurrent first calls create only one tracker.
     */
    synchronized Tracker ensureTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    public Tracker getTracker() {
        return ensureTracker();
    }
	
}
