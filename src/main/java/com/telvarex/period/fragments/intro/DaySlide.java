package com.telvarex.period.fragments.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telvarex.period.R;
import com.telvarex.period.activities.IntroActivity;

import java.util.Calendar;

/**
 * A slide that asks for a day, no later than today, and saves it into Days under its type as the
 * epoch seconds of its local midnight. The day is kept when the pager destroys the slide's view,
 * which it may do before Done is pressed.
 */
abstract class DaySlide extends Fragment {

    private final String type;
    private final int title;
    private final Calendar day = Calendar.getInstance();
    private DatePicker picker;

    DaySlide(String type, int title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_step_3, container, false);
        ((TextView) view.findViewById(R.id.textView2)).setText(title);
        picker = (DatePicker) view.findViewById(R.id.datepicker);
        picker.setMaxDate(System.currentTimeMillis());
        picker.init(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), null);
        return view;
    }

    @Override
    public void onDestroyView() {
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        super.onDestroyView();
    }

    public void saveData() {
        if (getView() != null) {
            day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
        Calendar midnight = Calendar.getInstance();
        midnight.clear();
        midnight.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((IntroActivity) getActivity()).getDatabase().execSQL("INSERT INTO Days (date, type) VALUES (?, ?)", new Object[]{midnight.getTimeInMillis() / 1000, type});
    }
}
