/*
 * Robolectric tests of the calendar page after an install with a 28-day cycle, a 4-day period, a
 * first day 10 days ago and a last day 6 days ago. Marks are read back from the calendar
 * fragment's background and text colour maps, keyed by a day's local midnight, and compared with
 * colour or drawable resources. Negative day counts are days ahead of today. Notes are written
 * through long presses and checked both in the Notes table and in the day's background drawable.
 */
package com.telvarex.period;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.afollestad.materialdialogs.DialogAction;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.telvarex.period.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private MainActivity main;

    /**
     * Gives null when the day has no mark. App.midnight returns seconds, so the value is scaled
     * back to milliseconds before it becomes the calendar's DateTime key.
     */
    private Drawable background(int daysAgo) {
        return App.calendar(main).getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(new Date(App.midnight(daysAgo) * 1000)));
    }

    /**
     * Only valid for plain colour marks; a day with a note holds a drawable that is not a
     * ColorDrawable, and this cast would fail.
     */
    private int colour(int daysAgo) {
        return ((ColorDrawable) background(daysAgo)).getColor();
    }

    private int resource(int colour) {
        return main.getResources().getColor(colour);
    }

    /**
     * Drawables are compared through their constant state, since each getDrawable call returns a
     * new instance.
     */
    private Drawable.ConstantState drawable(int res) {
        return main.getResources().getDrawable(res).getConstantState();
    }

    @Test
    public void calendarMarksPeriodsPredictionsAndOvulation() throws Exception {
        main = App.install(28, 4, 10, 6);
        main.showPage(1);
        App.idle();

        // The recorded period gets four red days counted from the first day (10, 9, 8 and 7 days
        // ago); the stored last day, 6 days ago, is not painted.
        for (int day : new int[]{10, 9, 8, 7}) {
            assertEquals(resource(R.color.calendarRed), colour(day));
        }
        assertNull(background(6));
        // Predictions start 28 days after the first day, which is 18 days ahead, and each lasts 4
        // days: 18 to 21 ahead, then from 46 and from 74 to 77 ahead; 22 ahead stays clear.
        for (int day : new int[]{-18, -21, -46, -74, -77}) {
            assertEquals(resource(R.color.calendarYellow), colour(day));
        }
        assertNull(background(-22));
        // Ovulation falls 14 days before each predicted start: 18 − 14 = 4 days ahead, then 32 and
        // 60 days ahead.
        for (int day : new int[]{-4, -32, -60}) {
            assertEquals(resource(R.color.calendarDarkPink), colour(day));
        }
        // Fertile days are the two on each side of ovulation; 1 day ahead stays clear.
        for (int day : new int[]{-2, -3, -5, -6}) {
            assertEquals(resource(R.color.calendarPink), colour(day));
        }
        assertNull(background(-1));
        // Period days also get white text.
        assertEquals(Integer.valueOf(android.R.color.white), App.calendar(main).getTextColorForDateTimeMap()
                .get(CalendarHelper.convertDateToDateTime(new Date(App.midnight(10) * 1000))));
    }

    @Test
    public void predictionsStartFromTheNewestFirstDayAfterAnEditMovesAnotherBeforeIt() throws Exception {
        main = App.install(28, 4, 10, 6);
        main.findViewById(R.id.periodStartedButton).performClick();
        App.setDay(App.picker(), 2);
        App.press(DialogAction.POSITIVE);
        // Row id 1 is the period just recorded 2 days ago. Moving it to 20 days ago leaves the
        // install's period, 10 days ago, as the newest by date, even though it was inserted first.
        main.findViewById(R.id.cycleHistory).findViewById(1).performClick();
        App.setDay(App.picker(), 20);
        App.press(DialogAction.POSITIVE);
        main.showPage(1);
        App.idle();

        // These are the same marks as in the first test, so predictions follow the newest date and
        // not the insertion order.
        assertEquals(resource(R.color.calendarYellow), colour(-18));
        assertEquals(resource(R.color.calendarDarkPink), colour(-4));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void monthTitleIsRestyledAndChangingMonthKeepsTheMarks() throws Exception {
        // Both the Robolectric qualifier and the JVM default locale are set, so the title is
        // formatted in Spanish.
        Locale.setDefault(new Locale("es", "ES"));
        main = App.install(28, 4, 10, 6);
        main.showPage(1);
        App.idle();
        CaldroidFragment calendar = App.calendar(main);
        String title = calendar.getMonthTitleTextView().getText().toString();
        // The title must be all upper case and must not contain the Spanish " de " between month
        // and year.
        assertEquals(title.toUpperCase(Locale.getDefault()), title);
        assertFalse(title.toLowerCase().contains(" de "));

        calendar.getRightArrowButton().performClick();
        App.idle();

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Calendar months are zero-based while the calendar fragment's getMonth is one-based,
        // hence the +1.
        assertEquals(next.get(Calendar.MONTH) + 1, calendar.getMonth());
        title = calendar.getMonthTitleTextView().getText().toString();
        assertEquals(title.toUpperCase(Locale.getDefault()), title);
        assertFalse(title.toLowerCase().contains(" de "));
        // The mark 18 days ahead is still in the background map after the month change.
        assertEquals(resource(R.color.calendarYellow), colour(-18));
    }

    @Test
    public void longPressWritesTheDaysNoteAndMarksTheDay() throws Exception {
        main = App.install(28, 4, 10, 6);

        App.writeNote(main, 0, "Headache");

        // Notes are keyed by the day's midnight in epoch seconds. Today has no mark, so it takes
        // the white note drawable.
        assertEquals(Arrays.asList("Headache"), App.query(main, "SELECT content FROM Notes WHERE date=" + App.midnight(0)));
        assertEquals(drawable(R.drawable.noteday_white), background(0).getConstantState());

        App.longPressDay(main, 0);
        assertEquals("Headache", App.texts(App.dialog().getCustomView()).get(0));
        ((android.widget.TextView) App.dialog().getCustomView().findViewById(R.id.text)).setText("Headache, cramps");
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("Headache, cramps"), App.query(main, "SELECT content FROM Notes"));
    }

    @Test
    public void notesOnMarkedDaysTakeTheirColoursNoteDrawable() throws Exception {
        main = App.install(28, 4, 10, 6);

        // Each of these days carries a different mark: period, ovulation, fertile and predicted.
        // The predicted (yellow) day takes the orange note drawable.
        App.writeNote(main, 10, "Start");
        App.writeNote(main, -4, "Ovulation");
        App.writeNote(main, -3, "Fertile");
        App.writeNote(main, -18, "Predicted");

        assertEquals(drawable(R.drawable.noteday_red), background(10).getConstantState());
        assertEquals(drawable(R.drawable.noteday_pink_ovulation_note), background(-4).getConstantState());
        assertEquals(drawable(R.drawable.noteday_pink), background(-3).getConstantState());
        assertEquals(drawable(R.drawable.noteday_orange), background(-18).getConstantState());
    }

    @Test
    public void emptyNoteWritesNothing() throws Exception {
        main = App.install(28, 4, 10, 6);

        // An empty text on an unmarked day saves no row.
        App.writeNote(main, 1, "");

        assertEquals(Arrays.asList(), App.query(main, "SELECT content FROM Notes"));
    }
}
