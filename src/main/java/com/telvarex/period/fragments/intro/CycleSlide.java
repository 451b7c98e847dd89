package com.telvarex.period.fragments.intro;

import com.telvarex.period.R;

/**
 * Cycle length slide: saves cycleDuration, 20 to 45 days, 28 at first.
 */
public class CycleSlide extends NumberSlide {

    public CycleSlide() {
        super("cycleDuration", R.string.intro_second_description, 20, 45, 28);
    }
}
