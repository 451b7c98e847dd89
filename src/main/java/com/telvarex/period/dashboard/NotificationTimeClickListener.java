package com.telvarex.period.dashboard;

import android.view.View;

import com.afollestad.materialdialogs.o;
import com.telvarex.period.R;

/**
 * Uses the shared timeLayout, whose picker was preset in onCreateView, with
 * NotificationTimeSaveListener as the save handler.
 */
class NotificationTimeClickListener implements View.OnClickListener
{

    final NotificationConfigFragment fragment;

    NotificationTimeClickListener (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View view)
    {
        new o(fragment.getActivity()).a(fragment.getString(R.string.notifications))
                .a(fragment.timeLayout, true).c(fragment.getString(R.string.save)).d(fragment.getString(R.string.cancel)).a(new NotificationTimeSaveListener(this)).c();
    }
}
