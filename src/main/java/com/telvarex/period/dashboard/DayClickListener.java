package com.telvarex.period.dashboard;

import android.view.View;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;

import java.util.Calendar;
import java.util.List;

/**
 * Opens a date picker for editing a stored first day. The clicked view's id is used as the index
 * into firstDays and lastDays.
 */
class DayClickListener implements View.OnClickListener {

    final DashboardFragment fragment;
    final List<Long> firstDays;
    final List<Long> lastDays;

    DayClickListener(DashboardFragment fragment, List<Long> firstDays, List<Long> lastDays) {
        this.fragment = fragment;
        this.firstDays = firstDays;
        this.lastDays = lastDays;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();

        try {
            DatePicker datePicker = (DatePicker) fragment.stepLayout.findViewById(R.id.datepicker);
            Calendar c = Calendar.getInstance();
            // firstDays holds timestamps in seconds, hence * 1000.
            c.setTimeInMillis(firstDays.get(index) * 1000);
            // allow 60 days around the stored date; the bounds go first, so an earlier edit's
            // bounds don't clamp the date
            c.add(Calendar.DATE, -60);
            datePicker.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 120);
            datePicker.setMaxDate(c.getTimeInMillis());
            c.add(Calendar.DATE, -60);
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(fragment.getActivity())
                    .customView(fragment.stepLayout, true)
                    .positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel))
                    .dismissListener(new EmptyDismissListener(this))
                    .onPositive(new FirstDayCallback(this, index));
            dialog.show();
        } catch (Exception e) {
            // Any failure, such as an id outside firstDays, is printed and no dialog is shown.
            e.printStackTrace();
        }
    }
}
