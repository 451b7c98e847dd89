/*
 * Opens the date dialog behind the dashboard's period button. While a period runs it asks for an
 * end day, and otherwise for a start day. It limits the picker to dates from the oldest recorded
 * day up to today, then shows the layout in a dialog. The dialog's save button runs
 * PeriodDateSaveCallback, and closing the dialog runs DialogDismissListener.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;

import java.util.Date;

class PeriodDatePickerClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    final LinearLayout layout;

    PeriodDatePickerClickListener(DashboardFragment fragment, LinearLayout linearLayout) {
        this.fragment = fragment;
        layout = linearLayout;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when MainActivity has no database.
        if (((MainActivity) fragment.getActivity()).getDatabase() != null) {

            DatePicker datepicker = (DatePicker) layout.findViewById(R.id.datepicker);

            Date now = new Date();

            // Future days cannot be picked.
            datepicker.setMaxDate(now.getTime());

            if (fragment.inPeriod) {
                // When choosing an end day, the earliest allowed date is the oldest first day ever
                // stored, converted from seconds to milliseconds.
                Cursor cursor = ((MainActivity) fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date ASC LIMIT 1", null);
                if (cursor.moveToFirst()) {
                    datepicker.setMinDate(cursor.getLong(0) * 1000);
                }
                cursor.close();

            } else {
                // When choosing a start day, the oldest last day sets the lower limit; with no
                // last day, the picker keeps its default minimum.
                Cursor cursor = ((MainActivity) fragment.getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date ASC LIMIT 1", null);
                if (cursor.moveToFirst()) {
                    datepicker.setMinDate(cursor.getLong(0) * 1000);
                }
                cursor.close();
            }

            new MaterialDialog.Builder(fragment.getActivity()).title(fragment.inPeriod ? fragment.getString(R.string.intro_fifth_title) : fragment.getString(R.string.intro_fourth_title))
                    .customView(layout, true)
                    .cancelable(true)
                    .positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel))
                    .dismissListener(new DialogDismissListener(this))
                    .onPositive(new PeriodDateSaveCallback(this, datepicker))
                    .show();
        }
    }
}
