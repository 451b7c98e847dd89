package com.telvarex.period.dashboard;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.e;
import com.afollestad.materialdialogs.j;
import com.afollestad.materialdialogs.x;
import com.telvarex.period.activities.MainActivity;

/**
 * Passed with the ovulation dialog in showEditDialog. A view can have only one parent, so
 * stepOneLayout is detached here to let it be added to a dialog again; then showPage(3) is called.
 */
class ConfigFinishCallback implements x
{
    final NotificationConfigFragment fragment;

    ConfigFinishCallback (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a (j dialog, e which)
    {
        try
        {
            LinearLayout layout = fragment.stepOneLayout;
            ((ViewGroup) layout.getParent()).removeView(layout);

            // alert activity to reload the page
            ((MainActivity) fragment.getActivity()).showPage(3);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
