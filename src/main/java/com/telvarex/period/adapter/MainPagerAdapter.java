/*
 * Supplies the main screen's pages. Positions 0 to 3 map to the dashboard, calendar, note list and
 * notification settings fragments, and a fresh fragment is built each time the pager asks for one.
 * The page count and titles come from the constructor arguments.
 */
package com.telvarex.period.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvarex.period.dashboard.CalendarFragment;
import com.telvarex.period.dashboard.DashboardFragment;
import com.telvarex.period.dashboard.NoteListFragment;
import com.telvarex.period.dashboard.NotificationConfigFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence[] titles;
    int count = 0;

    public MainPagerAdapter(FragmentManager fm, CharSequence tabTitles[], int tabCount) {
        super(fm);
        this.titles = tabTitles;
        this.count = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 leave this null. With a tabCount of at most 4, the pager asks
        // only for positions 0 to 3.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new DashboardFragment();
                break;
            case 1:
                fragment = new CalendarFragment();
                break;

            case 2:
                fragment = new NoteListFragment();
                break;

            case 3:
                fragment = new NotificationConfigFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least count entries, because the pager asks for one title per position
        // below count.
        return titles[position];
    }
}
