package com.telvarex.period.fragments.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvarex.period.R;
import com.telvarex.period.activities.IntroActivity;

/**
 * A slide that asks for a number of days and saves it into Params under its key. The value is
 * kept when the pager destroys the slide's view, which it may do before Done is pressed.
 */
abstract class NumberSlide extends Fragment {

    private final String key;
    private final int description;
    private final int min;
    private final int max;
    private int value;
    private NumberPicker picker;

    NumberSlide(String key, int description, int min, int max, int value) {
        this.key = key;
        this.description = description;
        this.min = min;
        this.max = max;
        this.value = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_step_1, container, false);
        ((TextView) view.findViewById(R.id.textView2)).setText(description);
        picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        picker.setValue(value);
        return view;
    }

    @Override
    public void onDestroyView() {
        value = picker.getValue();
        super.onDestroyView();
    }

    public void saveData() {
        if (getView() != null) {
            value = picker.getValue();
        }
        ((IntroActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (key, value) VALUES (?, ?)", new Object[]{key, value});
    }
}
