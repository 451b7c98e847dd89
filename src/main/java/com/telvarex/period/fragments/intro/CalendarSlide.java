/*
 * Builds the intro's welcome slide as a single centred TextView that shows the app name at 24 sp.
 */
package com.telvarex.period.fragments.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvarex.period.R;

/**
 * Welcome slide; it stores nothing.
 */
public class CalendarSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, so the slide needs no layout file and
        // does not use container.
        TextView welcome = new TextView(getActivity());
        welcome.setText(R.string.app_name);
        welcome.setTextSize(24);
        welcome.setGravity(Gravity.CENTER);
        return welcome;
    }
}
