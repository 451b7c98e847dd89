/*
 * Dialog button callback that detaches the shared step-one layout from whatever holds it, so that
 * the same view can be shown in a later dialog, and then asks MainActivity to show page 3.
 */
package com.telvarex.period.dashboard;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

class ConfigFinishCallback implements MaterialDialog.SingleButtonCallback
{
    final NotificationConfigFragment fragment;

    ConfigFinishCallback (NotificationConfigFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick (MaterialDialog dialog, DialogAction which)
    {
        // Any exception, such as a layout with no parent, is printed and swallowed, and the page
        // is then not shown.
        try
        {
            LinearLayout layout = fragment.stepOneLayout;
            ((ViewGroup) layout.getParent()).removeView(layout);

            // alert activity to reload the page
            ((MainActivity) fragment.getActivity()).showPage(3);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
