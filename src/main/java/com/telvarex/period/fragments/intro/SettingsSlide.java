package com.telvarex.period.fragments.intro;

import com.telvarex.period.R;

/**
 * First day of the last period: saved into Days as firstDay.
 */
public class SettingsSlide extends DaySlide {

    public SettingsSlide() {
        super("firstDay", R.string.intro_fourth_title);
    }
}
