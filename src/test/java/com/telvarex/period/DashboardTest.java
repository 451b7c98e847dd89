/*
 * Robolectric tests of the dashboard page: the countdown text, the period button, the
 * pregnancy-risk label and its colour, the list of past periods and the regularity bar chart. Each
 * test installs through App, then drives the button and the history rows, which open date dialogs,
 * and reads the results back from the views and the Days table. History rows and bars are derived
 * from stored firstDay and lastDay pairs.
 */
package com.telvarex.period;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.telvarex.period.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Formats the day's local midnight with the app's own date format, so the expected history
     * rows match whatever pattern the app uses.
     */
    private String day(int daysAgo) {
        return MenstruacionApplication.getDateFormat().format(App.midnight(daysAgo) * 1000);
    }

    /**
     * The first data set holds one stacked entry for each completed cycle.
     */
    private IBarDataSet bars() {
        return ((BarChart) main.findViewById(R.id.chart)).getData().getDataSets().get(0);
    }

    @Test
    public void dashboardShowsTheStoredCycle() throws Exception {
        // The next start is 30 days after a first day 10 days ago: 30 − 10 = 20 days away.
        main = App.install(30, 5, 10, 6);

        assertEquals("20 days to your next period", text(R.id.nextPeriodTextView));
        assertEquals("My period started", text(R.id.periodStartedButton));
        assertEquals("5 days to ovulation", text(R.id.nextOvulationText));
        assertEquals("High pregnancy risk", text(R.id.pregnancyRisk));
        // High risk is shown in the calendar's red.
        assertEquals(main.getResources().getColor(R.color.calendarRed), ((TextView) main.findViewById(R.id.pregnancyRisk)).getCurrentTextColor());
        LinearLayout history = (LinearLayout) main.findViewById(R.id.cycleHistory);
        // The first text is the empty-list placeholder, which is a child of cycleHistory even
        // while hidden. It is followed by one row per period, with no cycle length because no
        // later start exists.
        assertEquals(Arrays.asList("Your periods will be listed here.", day(10) + " - " + day(6)), App.texts(history));
        assertEquals(View.GONE, main.findViewById(R.id.history_empty_text).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.regularity_empty_text).getVisibility());
        assertEquals("The chart appears once two periods are recorded.", text(R.id.regularity_empty_text));
        // A single period gives no completed cycle, so the chart has no entries and its empty text
        // shows.
        assertEquals(0, bars().getEntryCount());
    }

    @Test
    public void latePeriodPassedOvulationAndMediumRisk() throws Exception {
        // The period is due 28 days after a start 30 days ago, that is 2 days ago; ovulation is 14
        // days before that, 16 days ago.
        main = App.install(28, 4, 30, 26);

        assertEquals("Your period is 2 days late", text(R.id.nextPeriodTextView));
        assertEquals("16 days since ovulation", text(R.id.nextOvulationText));
        assertEquals("Medium pregnancy risk", text(R.id.pregnancyRisk));
    }

    @Test
    public void periodDueToday() throws Exception {
        // 28 − 28 leaves 0 days.
        main = App.install(28, 4, 28, 24);

        assertEquals("Your period is due today", text(R.id.nextPeriodTextView));
    }

    @Test
    public void withNoFirstDayNoCountdownIsShown() throws Exception {
        main = App.install(28, 4, 28, 24);
        // Removes the start day directly in the table; showing page 0 again redraws from it.
        main.getDatabase().execSQL("DELETE FROM Days WHERE type='firstDay'");
        main.showPage(0);
        App.idle();

        // Without a start day the countdown is blank, and the button still offers to record a
        // start.
        assertEquals("", text(R.id.nextPeriodTextView));
        assertEquals("My period started", text(R.id.periodStartedButton));
    }

    /**
     * The button alternates between recording a start and recording an end, so two calls record
     * one whole period.
     */
    private void record(int daysAgo) {
        main.findViewById(R.id.periodStartedButton).performClick();
        App.setDay(App.picker(), daysAgo);
        App.press(DialogAction.POSITIVE);
    }

    @Test
    public void historyAndChartShowTheNewestSixPeriodsAndEachEditOpensAtItsDate() throws Exception {
        // The install's period runs from 215 to 211 days ago; the loop adds six more, every 30
        // days from 180 down to 30 days ago, each 4 days long, for seven periods in all.
        main = App.install(28, 4, 215, 211);
        for (int start = 180; start >= 30; start -= 30) {
            record(start);
            record(start - 4);
        }

        List<String> history = App.texts(main.findViewById(R.id.cycleHistory));
        // The placeholder plus six rows: only the newest six periods are listed, so the install's
        // period is dropped.
        assertEquals(7, history.size());
        // A row shows a cycle length when a later start exists: 180 − 150 = 30.
        assertEquals(day(180) + " - " + day(176) + ": 30 days", history.get(1));
        assertEquals(day(30) + " - " + day(26), history.get(6));
        // There are five bars for the six listed periods, since the newest cycle is still open.
        // Each bar stacks a cycle length of 30 and a period length of 4.
        assertEquals(5, bars().getEntryCount());
        assertArrayEquals(new float[]{30, 4}, bars().getEntryForIndex(0).getVals(), 0);

        // Row ids count from the oldest listed period: id 0 is the one 180 days ago and id 5 the
        // one 30 days ago.
        main.findViewById(R.id.cycleHistory).findViewById(0).performClick();
        assertEquals(App.midnight(180) * 1000, dateOf(App.picker()));
        App.press(DialogAction.NEGATIVE);
        main.findViewById(R.id.cycleHistory).findViewById(5).performClick();
        assertEquals(App.midnight(30) * 1000, dateOf(App.picker()));
    }

    @Test
    public void buttonRecordsThatThePeriodStartedThenEnded() throws Exception {
        main = App.install(30, 5, 40, 36);

        main.findViewById(R.id.periodStartedButton).performClick();
        assertEquals("First day of your last period", App.dialog().getTitleView().getText().toString());
        // A new start cannot be picked before the last recorded end, 36 days ago.
        assertEquals(App.midnight(36) * 1000, App.picker().getMinDate());
        App.setDay(App.picker(), 3);
        App.press(DialogAction.POSITIVE);

        assertEquals(Arrays.asList("" + App.midnight(40), "" + App.midnight(3)), App.query(main, "SELECT date FROM Days WHERE type='firstDay' ORDER BY date"));
        // The period started 3 days ago, so today is day 4.
        assertEquals("Day 4 of your period", text(R.id.nextPeriodTextView));
        assertEquals("My period ended", text(R.id.periodStartedButton));
        assertEquals("Low pregnancy risk", text(R.id.pregnancyRisk));
        assertEquals(main.getResources().getColor(R.color.calendarGreen), ((TextView) main.findViewById(R.id.pregnancyRisk)).getCurrentTextColor());
        assertEquals(View.GONE, main.findViewById(R.id.regularity_empty_text).getVisibility());
        assertEquals(1, bars().getEntryCount());
        BarEntry bar = bars().getEntryForIndex(0);
        // The cycle is 40 − 3 = 37 days and the period 40 − 36 = 4 days.
        assertArrayEquals(new float[]{37, 4}, bar.getVals(), 0);
        assertEquals("37 days", bars().getValueFormatter().getFormattedValue(37, bar, 0, null));

        main.findViewById(R.id.periodStartedButton).performClick();
        assertEquals("Last day of your last period", App.dialog().getTitleView().getText().toString());
        // The end dialog's picker has a lower bound of midnight 40 days ago.
        assertEquals(App.midnight(40) * 1000, App.picker().getMinDate());
        App.setDay(App.picker(), 0);
        App.press(DialogAction.POSITIVE);

        assertEquals("" + App.midnight(0), App.query(main, "SELECT date FROM Days WHERE type='lastDay' ORDER BY date DESC").get(0));
        // The next start is 30 days after the start 3 days ago, which is 27 days ahead.
        assertEquals("27 days to your next period", text(R.id.nextPeriodTextView));
        assertEquals(Arrays.asList("Your periods will be listed here.", day(40) + " - " + day(36) + ": 37 days", day(3) + " - " + day(0)),
                App.texts(main.findViewById(R.id.cycleHistory)));
    }

    @Test
    public void editButtonCorrectsAPastCycle() throws Exception {
        main = App.install(30, 5, 40, 36);

        main.findViewById(R.id.cycleHistory).findViewById(0).performClick();
        // Editing a row opens two dialogs in turn, first for its start day and then for its end
        // day, each with the picker set to the stored date.
        assertEquals("First day of this period", App.texts(App.dialog().getCustomView()).get(0));
        assertEquals(App.midnight(40) * 1000, dateOf(App.picker()));
        App.setDay(App.picker(), 41);
        App.press(DialogAction.POSITIVE);

        // The start is replaced, not added: Days still holds a single firstDay.
        assertEquals(Arrays.asList("" + App.midnight(41)), App.query(main, "SELECT date FROM Days WHERE type='firstDay'"));
        assertEquals("Last day of this period", App.texts(App.dialog().getCustomView()).get(0));
        assertEquals(App.midnight(36) * 1000, dateOf(App.picker()));
        App.setDay(App.picker(), 35);
        App.press(DialogAction.POSITIVE);

        assertEquals(Arrays.asList("" + App.midnight(35)), App.query(main, "SELECT date FROM Days WHERE type='lastDay'"));
        // A single period still shows no cycle length.
        assertEquals(Arrays.asList("Your periods will be listed here.", day(41) + " - " + day(35)), App.texts(main.findViewById(R.id.cycleHistory)));
    }

    /**
     * Gives the local midnight of the picked day in milliseconds. Dividing by 1000 and multiplying
     * back drops the milliseconds that getInstance left in the Calendar, so the result compares
     * with App.midnight × 1000.
     */
    private static long dateOf(DatePicker picker) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        return day.getTimeInMillis() / 1000 * 1000;
    }
}
