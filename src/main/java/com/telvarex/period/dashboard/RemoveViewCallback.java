/*
 * Does the same as RemoveViewAltCallback: detaches stepOneLayout from its parent, then shows page
 * 3 of MainActivity.
 */
package com.telvarex.period.dashboard;

import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

class RemoveViewCallback implements MaterialDialog.SingleButtonCallback {
    final NotificationConfigFragment fragment;

    RemoveViewCallback(NotificationConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Detaching comes first; if stepOneLayout has no parent, getParent returns null, the error
        // is printed and showPage(3) is skipped.
        try{
            ((ViewGroup)fragment.stepOneLayout.getParent()).removeView(fragment.stepOneLayout);
            ((MainActivity)fragment.getActivity()).showPage(3);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
