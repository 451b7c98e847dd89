package com.telvarex.period;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.activities.IntroActivity;
import com.telvarex.period.activities.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: the intro's slides, then the screens of MainActivity.
 */
public class App {

    /** Activities that the last install opened after Done, in order. */
    public static List<Activity> opened;

    /**
     * Launches the app on a fresh install, fills the intro's slides and presses Done; returns the
     * MainActivity that opens.
     */
    public static MainActivity install(int cycle, int period, int firstDaysAgo, int lastDaysAgo) throws Exception {
        IntroActivity intro = (IntroActivity) Launcher.launch();
        List<Fragment> slides = intro.getSlides();
        next(intro);
        ((NumberPicker) slides.get(1).getView().findViewById(R.id.numberPicker)).setValue(cycle);
        next(intro);
        ((NumberPicker) slides.get(2).getView().findViewById(R.id.numberPicker)).setValue(period);
        next(intro);
        setDay((DatePicker) slides.get(3).getView().findViewById(R.id.datepicker), firstDaysAgo);
        next(intro);
        setDay((DatePicker) slides.get(4).getView().findViewById(R.id.datepicker), lastDaysAgo);
        intro.findViewById(R.id.done).performClick();
        idle();
        opened = Launcher.openStarted();
        return (MainActivity) opened.get(0);
    }

    private static void next(IntroActivity intro) {
        intro.findViewById(R.id.next).performClick();
        idle();
    }

    public static void setDay(DatePicker picker, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /** Epoch seconds of the local midnight this many days ago, as the app stores days. */
    public static long midnight(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** The dialog on top. */
    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on top and lets the app react. */
    public static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        idle();
    }

    /** The first column of each row that this query gives, as text. */
    public static List<String> query(MainActivity main, String sql) {
        List<String> values = new ArrayList<>();
        Cursor cursor = main.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under this view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
