/*
 * Passes a tap on a settings list item to the fragment's showEditDialog, with the tapped position
 * as the item index.
 */
package com.telvarex.period.dashboard;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationConfigFragment fragment;

    ItemClickListener(NotificationConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showEditDialog(position);
    }
}
