package com.telvarex.period.dashboard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passed with the rest-day dialog. It only sets the checkbox to unchecked and leaves Params and
 * Days untouched.
 */
class RestDayCancelListener implements MaterialDialog.SingleButtonCallback
{
    final RestDayClickListener restDayListener;

    RestDayCancelListener (RestDayClickListener restDayListener)
    {
        this.restDayListener = restDayListener;
    }

    @Override
    public void onClick (final MaterialDialog dialog, final DialogAction which)
    {
        restDayListener.checkBox.setChecked(false);
    }

}
