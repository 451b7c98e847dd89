package com.telvarex.period.fragments.intro;

import com.telvarex.period.R;

/**
 * Last day of the last period: saved into Days as lastDay.
 */
public class PrivacySlide extends DaySlide {

    public PrivacySlide() {
        super("lastDay", R.string.intro_fifth_title);
    }
}
