package com.telvarex.period.dashboard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passed with the rest-day dialog. It only ticks the checkbox again, to match the notificationRest
 * of 1 that is still stored, and leaves Params and Days untouched.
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
        restDayListener.checkBox.setChecked(true);
    }

}
