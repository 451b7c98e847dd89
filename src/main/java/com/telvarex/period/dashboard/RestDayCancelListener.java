package com.telvarex.period.dashboard;

import com.afollestad.materialdialogs.e;
import com.afollestad.materialdialogs.j;
import com.afollestad.materialdialogs.x;

/**
 * Passed with the rest-day dialog. It only sets the checkbox to unchecked and leaves Params and
 * Days untouched.
 */
class RestDayCancelListener implements x
{
    final RestDayClickListener restDayListener;

    RestDayCancelListener (RestDayClickListener restDayListener)
    {
        this.restDayListener = restDayListener;
    }

    @Override
    public void a (final j dialog, final e which)
    {
        restDayListener.checkBox.setChecked(false);
    }

}
