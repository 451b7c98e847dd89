package com.telvarex.period.fragments.intro;

import com.telvarex.period.R;

/**
 * Period length slide: saves periodDuration, 2 to 10 days, 4 at first.
 */
public class NotesSlide extends NumberSlide {

    public NotesSlide() {
        super("periodDuration", R.string.intro_third_description, 2, 10, 4);
    }
}
