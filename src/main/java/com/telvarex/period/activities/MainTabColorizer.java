/*
 * Colours the main tabs for SlidingTabLayout: every position gets the same calendarPink colour,
 * resolved through the application context on each call.
 */
package com.telvarex.period.activities;

import android.support.v4.content.ContextCompat;

import com.telvarex.period.R;
import com.telvarex.period.TabColorizer;

class MainTabColorizer implements TabColorizer {

    final MainActivity activity;

    MainTabColorizer(MainActivity activity) {
        this.activity = activity;
    }

    public int getColor(int position) {
        return ContextCompat.getColor(this.activity.getApplicationContext(), R.color.calendarPink);
    }
}
