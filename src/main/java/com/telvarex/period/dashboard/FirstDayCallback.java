/*
 * Runs when the first-day edit dialog is saved, storing the picked date over the matching firstDay
 * row. When every first day has a recorded last day, it reopens the same step layout in a second
 * dialog for the last day. Otherwise it returns to page 0. The picked date is taken at local
 * midnight and stored in seconds.
 */
package com.telvarex.period.dashboard;

import android.widget.DatePicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

import java.util.Calendar;

class FirstDayCallback implements MaterialDialog.SingleButtonCallback {

    /**
     * Gives access to the fragment's stepLayout and to the firstDays and lastDays lists.
     */
    final DayClickListener parent;
    /**
     * Index of the edited entry in firstDays, and also in lastDays when the two sizes match.
     */
    final int position;

    FirstDayCallback(DayClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The shared layout's label is switched to the last-day prompt first, and it stays changed
        // even when no second dialog follows.
        try {
            ((TextView) parent.fragment.stepLayout.findViewById(R.id.textView2)).setText(R.string.change_period_last_day);
            DatePicker picker = (DatePicker) parent.fragment.stepLayout.findViewById(R.id.datepicker);
            Calendar firstDay = Calendar.getInstance();
            // This set call leaves milliseconds at the value getInstance gave. The division by
            // 1000 drops them, giving whole seconds at local midnight.
            firstDay.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
            long firstDaySeconds = firstDay.getTimeInMillis() / 1000;
            // update date object
            ((MainActivity) parent.fragment.getActivity()).getDatabase().execSQL("UPDATE Days SET date = '" + firstDaySeconds + "' WHERE type='firstDay' AND date='" + parent.firstDays.get(position) + "'");
            // ask for last day
            if (parent.lastDays.size() == parent.firstDays.size()) {
                // Reached only when every first day has its last day, so position also indexes
                // lastDays, which holds them in seconds.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(parent.lastDays.get(position) * 1000);
                picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // Bounds span 60 days on each side of the stored last day: stepping back 60 and
                // then forward 120 leaves c 60 days after it.
                c.add(Calendar.DATE, -60);
                picker.setMinDate(c.getTimeInMillis());
                c.add(Calendar.DATE, 120);
                picker.setMaxDate(c.getTimeInMillis());
                // Saving goes to LastDayCallback, and any dismissal goes to
                // DismissRefreshListener.
                MaterialDialog.Builder dialog2 = new MaterialDialog.Builder(parent.fragment.getActivity())
                        .customView(parent.fragment.stepLayout, true)
                        .positiveText(parent.fragment.getString(R.string.save))
                        .negativeText(parent.fragment.getString(R.string.cancel))
                        .dismissListener(new DismissRefreshListener(this))
                        .onPositive(new LastDayCallback(this));
                dialog2.show();
            } else {
                ((MainActivity) parent.fragment.getActivity()).showPage(0);
            }
        } catch (Exception e) {
            // Failures, such as a context that is not a MainActivity, are printed and the edit
            // chain stops.
            e.printStackTrace();
        }
    }
}
