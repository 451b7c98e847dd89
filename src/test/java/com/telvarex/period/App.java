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
import com.telvarex.period.dashboard.CalendarFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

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

    /** The date picker of the dialog on top. */
    public static DatePicker picker() {
        return (DatePicker) dialog().getCustomView().findViewById(R.id.datepicker);
    }

    /** Presses a button of the dialog on top and lets the app react. */
    public static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        idle();
    }

    /** The month calendar of the calendar page that is shown now. */
    public static CaldroidFragment calendar(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CalendarFragment) {
                return (CaldroidFragment) page.getChildFragmentManager().findFragmentById(R.id.calendar);
            }
        }
        return null;
    }

    /** Long-presses the cell of the day this many days ago, moving the calendar to its month. */
    public static void longPressDay(MainActivity main, int daysAgo) {
        CaldroidFragment calendar = calendar(main);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        int months = (day.get(Calendar.YEAR) - calendar.getYear()) * 12 + day.get(Calendar.MONTH) + 1 - calendar.getMonth();
        for (; months != 0; months -= Integer.signum(months)) {
            (months > 0 ? calendar.getRightArrowButton() : calendar.getLeftArrowButton()).performClick();
            idle();
        }
        for (CaldroidGridAdapter adapter : calendar.getDatePagerAdapters()) {
            List<DateTime> cells = adapter.getDatetimeList();
            for (int i = 0; i < cells.size() && cells.get(15).getMonth() == calendar.getMonth(); i++) {
                if (cells.get(i).getMonth() == calendar.getMonth() && cells.get(i).getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                    calendar.getDateItemLongClickListener().onItemLongClick(null, null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("day not shown");
    }

    /** Writes a note for the day this many days ago from the calendar page, as a user does. */
    public static void writeNote(MainActivity main, int daysAgo, String text) {
        main.showPage(1);
        idle();
        longPressDay(main, daysAgo);
        ((TextView) dialog().getCustomView().findViewById(R.id.text)).setText(text);
        press(DialogAction.POSITIVE);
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
