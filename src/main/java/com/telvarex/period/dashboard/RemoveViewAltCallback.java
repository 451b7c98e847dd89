/*
 * When the dialog button is pressed, detaches the fragment's stepOneLayout from its parent view
 * and shows page 3 of MainActivity.
 */
package com.telvarex.period.dashboard;

import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.MainActivity;

class RemoveViewAltCallback implements MaterialDialog.SingleButtonCallback {

    final NotificationConfigFragment fragment;

    RemoveViewAltCallback(NotificationConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // An Android view may have only one parent, so detaching it lets the layout be added
        // again. With no parent the call throws, the error is printed and page 3 is not shown.
        try{
            ((ViewGroup)fragment.stepOneLayout.getParent()).removeView(fragment.stepOneLayout);
            ((MainActivity)fragment.getActivity()).showPage(3);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
