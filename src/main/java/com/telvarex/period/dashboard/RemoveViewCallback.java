package com.telvarex.period.dashboard;

import android.view.ViewGroup;

import com.telvarex.period.activities.MainActivity;

/**
 * Detaches stepOneLayout and then switches to page 3.
 */
class RemoveViewCallback implements com.afollestad.materialdialogs.x {
    final   NotificationConfigFragment fragment;
    RemoveViewCallback(NotificationConfigFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void a(com.afollestad.materialdialogs.j dialog, com.afollestad.materialdialogs.e which) {
        // If the layout has no parent, the cast of its null parent throws before showPage runs.
        // The exception is caught, so the page does not change.
        try{
            ((ViewGroup)fragment.stepOneLayout.getParent()).removeView(fragment.stepOneLayout);
            ((MainActivity)fragment.getActivity()).showPage(3);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
