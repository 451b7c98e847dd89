/*
 * Routes a drawer row tap to MainActivity.selectNavItem with the row position, then closes the
 * left drawer if it is still open, so pages, dialogs and links all close the drawer behind them.
 */
package com.telvarex.period.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    DrawerItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.selectNavItem(position);
        if (this.activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.activity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
}
