/*
 * Builds the dashboard screen from the Days and Params tables: today's date, the current or next
 * period, pregnancy risk and an ovulation countdown, a bar chart of recent cycles, and an editable
 * history list. onCreateView inflates the layout, loads cycleDuration and the newest first and
 * last day, decides inPeriod, and then calls the three update methods, which query the same tables
 * again. Dates in Days are stored in seconds, so they are divided by 86400 to get days and
 * multiplied by 1000 for millisecond APIs. The period button passes the fragment to
 * PeriodDatePickerClickListener, whose save callback changes inPeriod and the two period fields.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvarex.period.MenstruacionApplication;
import com.telvarex.period.R;
import com.telvarex.period.UnitValueFormatter;
import com.telvarex.period.activities.MainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends Fragment {
    /**
     * True while a period has started but not ended; it decides the button text, the date dialog's
     * title and which kind of day a save inserts.
     */
    boolean inPeriod;
    private ScrollView scrollView;
    /**
     * Date in seconds of the newest lastDay row, or 0 when there is none.
     */
    long currentPeriodEnd;
    /**
     * Date in seconds of the newest firstDay row; 0 means no cycle is recorded, and onCreateView
     * then shows no next-period text.
     */
    long currentPeriodStart;
    /**
     * Layout inflated from config_step_3 in onCreateView; updateCycleHistory sets its title text,
     * so it must exist before that call.
     */
    LinearLayout stepLayout;
    /**
     * Cycle length in days; it stays 28 unless Params holds a cycleDuration row.
     */
    private int cycleDuration;

    public DashboardFragment() {
        cycleDuration = 28;
        currentPeriodStart = 0;
        currentPeriodEnd = 0;
    }

    /**
     * Rates pregnancy risk and counts the days to ovulation from the newest first day; if no first
     * day exists, neither text is changed.
     */
    private void updateOvulationInfo() {
        Cursor cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT type, date FROM Days WHERE type='firstDay' ORDER BY date DESC", null);

        if (cursor.moveToFirst()) {
            Calendar today = Calendar.getInstance();

            long dayOfCycle = cursor.getLong(1);

            // Whole days since the newest first day: now in milliseconds minus the stored seconds
            // times 1000, divided by the milliseconds in a day. A start ten and a half days ago
            // gives 10.
            int dayNumber = (int) ((today.getTimeInMillis() - dayOfCycle * 1000L) / 86400000L);

            TextView nextOvulationText = (TextView) scrollView.findViewById(R.id.nextOvulationText);
            TextView pregnancyRisk = (TextView) scrollView.findViewById(R.id.pregnancyRisk);

            // Days 0 to 5 are low risk. After that, risk is high within five days of half the
            // cycle and medium beyond; with 28 days the midpoint is 14, so day 10 is high and day
            // 20 is medium.
            if (dayNumber < 6) {
                pregnancyRisk.setText(getString(R.string.risk_low));
                pregnancyRisk.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarGreen));
            } else {
                if (Math.abs(dayNumber - (cycleDuration / 2)) < 6) {
                    pregnancyRisk.setText(getString(R.string.risk_high));
                    pregnancyRisk.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarRed));
                } else {
                    pregnancyRisk.setText(getString(R.string.risk_med));
                    pregnancyRisk.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarYellow));
                }
            }

            // Ovulation defaults to mid-cycle, so 28 / 2 - 10 leaves 4 days. A stored ovulationDay
            // replaces the midpoint here, so 15 - 10 leaves 5, but the risk rating above still
            // uses the midpoint.
            int daysToOvulation = (cycleDuration / 2) - dayNumber;

            cursor.close();
            cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='ovulationDay' ", null);
            if (cursor.moveToFirst()) {
                int ovulationDay = cursor.getInt(0);
                daysToOvulation = ovulationDay - dayNumber;
            }

            cursor.close();

            // A negative count means that day has passed, and it is shown as a positive number of
            // days ago.
            if (daysToOvulation < 0) {
                nextOvulationText.setText(getString(R.string.days_passed_last_ovulation, Math.abs(daysToOvulation)));
            } else {
                nextOvulationText.setText(getString(R.string.days_until_next_ovulation, daysToOvulation));
            }
        }

        cursor.close();

    }

    /**
     * Draws one stacked bar for each pair of consecutive first days among the newest six: the
     * cycle length in days, plus the period length taken from the matching last day.
     */
    private void updateRegularityChart() {
        BarChart chart = (BarChart) scrollView.findViewById(R.id.chart);

        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setTextSize(10);
        legend.setTextColor(Color.GRAY);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(4, true);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(false);

        List<BarEntry> yVals = new ArrayList<>();
        List<Long> firstDays = new ArrayList<>();
        List<Long> lastDays = new ArrayList<>();

        int lastDaysCount = 0;
        int firstDaysCount = 0;
        int barCount = 0;
        // Both lists skip the same number of oldest records, so the six newest first days keep
        // their last days at the same index.
        Cursor cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date ASC LIMIT 6 OFFSET (SELECT COUNT(*) - 6 FROM Days WHERE type='firstDay')", null);
        if (cursor.getCount() > 0) {
            lastDaysCount = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date ASC LIMIT 6 OFFSET (SELECT COUNT(*) - 6 FROM Days WHERE type='firstDay')", null);
        if (cursor.getCount() > 0) {
            firstDaysCount = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                firstDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // A cycle length is the gap between two first days, so bars need at least two first days
        // and at least one last day; six first days give five bars.
        if (firstDaysCount > 1 && lastDaysCount > 0) {
            int i;
            for (i = 0; (i + 1) < firstDays.size(); i++) {
                // First days 2419200 seconds apart give 2419200 / 86400 = 28 days.
                long seconds = (firstDays.get(i + 1) - firstDays.get(i));
                int daysBetween = (int) (seconds / 86400);
                try {
                    seconds = (lastDays.get(i) - firstDays.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // without a matching last day the period bar keeps the cycle length
                int daysOfPeriod = (int) (seconds / 86400);
                // Each entry stacks the cycle days and the period days at x position i.
                yVals.add(new BarEntry(new float[]{daysBetween, daysOfPeriod}, i));
            }
            barCount = i;
        }

        // The empty-state text stays visible unless at least one bar was built.
        if (barCount > 0) {
            TextView regularityEmptyText = (TextView) scrollView.findViewById(R.id.regularity_empty_text);
            regularityEmptyText.setVisibility(View.GONE);
        }

        BarDataSet set1 = new BarDataSet(yVals, "");
        set1.setValueTextSize(9);
        set1.setValueTextColor(Color.DKGRAY);
        set1.setValueFormatter(new UnitValueFormatter(getString(R.string.days)));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setStackLabels(new String[]{getString(R.string.graph_legend_cycle_days), getString(R.string.graph_legend_period_days)});
        set1.setBarSpacePercent(35f);
        set1.setColors(new int[]{ContextCompat.getColor(getActivity().getBaseContext(), R.color.secondaryGreen), ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarRed)});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // Adds one x label per bar so the labels match the entries, although the x axis is
        // disabled above.
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < barCount; i++) {
            xVals.add(getString(R.string.days));
        }

        BarData data = new BarData(xVals, dataSets);
        chart.setData(data);
        chart.invalidate();

    }

    /**
     * Adds the newest six history rows, oldest first. Each first day is paired with the last day at
     * the same index.
     */
    private void updateCycleHistory() {
        LinearLayout cycleHistory = (LinearLayout) scrollView.findViewById(R.id.cycleHistory);
        List<Long> firstDays = new ArrayList<>();
        List<Long> lastDays = new ArrayList<>();

        int firstDaysCount = 0;
        int lastDaysCount = 0;
        Cursor cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date ASC LIMIT 6 OFFSET (SELECT COUNT(*) - 6 FROM Days WHERE type='firstDay')", null);
        if (cursor.getCount() > 0) {
            firstDaysCount = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                firstDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();


        cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date ASC LIMIT 6 OFFSET (SELECT COUNT(*) - 6 FROM Days WHERE type='firstDay')", null);
        if (cursor.getCount() > 0) {
            lastDaysCount = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        int i = 0;
        // One row is drawn for each first day, so the row count follows firstDays even when there
        // are fewer last days.
        if (firstDaysCount > 0) {
            for (i = 0; i < firstDays.size(); i++) {
                String text = "";

                // A row reads start - end: N days, where N is the gap to the next first day; the
                // newest cycle has no next first day and shows only its date range.
                if (i < lastDays.size()) {
                    text = MenstruacionApplication.getDateFormat().format(firstDays.get(i) * 1000) +
                            " - " + MenstruacionApplication.getDateFormat().format(lastDays.get(i) * 1000);

                    if (firstDays.size() > i + 1) {
                        long seconds_skip = (firstDays.get(i + 1) - firstDays.get(i));
                        int days = (int) (seconds_skip / 86400);
                        text += ": " + days + " " + getString(R.string.days);
                        // Removes the word de between date parts, so 3 de mayo becomes 3 mayo;
                        // when it matches, the whole text is lowercased, because replace runs on
                        // the lowercased string.
                        while (text.toLowerCase().contains(" de ")) {
                            text = text.toLowerCase().replace(" de ", " ");
                        }
                    }

                } else {
                    // Without a last day at this index, only the start date is shown.
                    text = MenstruacionApplication.getDateFormat().format(firstDays.get(i) * 1000);
                }

                LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                TextView text_title = new TextView(getActivity().getApplicationContext());
                text_title.setLayoutParams(
                        textlp
                );
                text_title.setText(text);
                text_title.setTextColor(Color.GRAY);
                text_title.setTextSize(13);
                text_title.setGravity(Gravity.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                btnlp.setMargins(5, 0, 0, 0);

                ImageButton edit_button = new ImageButton(getActivity().getApplicationContext());

                edit_button.setImageResource(R.drawable.ic_mode_edit_grey_600_18dp);

                edit_button.setBackgroundColor(Color.TRANSPARENT);
                edit_button.setPadding(5, 5, 5, 5);


                // The button's id is set to the row index; it is the only value on the button that
                // differs by row, since every listener gets the same two lists.
                edit_button.setId(i);
                edit_button.setLayoutParams(btnlp);

                // Sets the title of the config_step_3 layout held in stepLayout; the text is the
                // same on every pass.
                TextView titlePeriodDialogTxtView = (TextView) stepLayout.findViewById(R.id.textView2);
                titlePeriodDialogTxtView.setText(R.string.change_period_first_day);

                edit_button.setOnClickListener(new DayClickListener(this, firstDays, lastDays));

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                llp.setMargins(0, 0, 0, 20);
                LinearLayout row = new LinearLayout(getActivity().getApplicationContext());
                row.setLayoutParams(llp);
                row.setOrientation(LinearLayout.HORIZONTAL);

                row.setGravity(Gravity.CENTER);

                row.addView(text_title);
                row.addView(edit_button);
                cycleHistory.addView(row);
            }

        }

        // i holds the number of rows added, so the empty-state text is hidden only when the
        // history has at least one row.
        if (i > 0) {
            TextView historyEmptyText = (TextView) cycleHistory.findViewById(R.id.history_empty_text);
            historyEmptyText.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        scrollView = (ScrollView) inflater.inflate(
                R.layout.fragment_dashboard, container, false);

        // Inflated with scrollView supplying the layout parameters but not attached to it, since
        // attachToRoot is false.
        stepLayout = (LinearLayout) inflater.inflate(R.layout.config_step_3, scrollView, false);

        DateFormat df = android.text.format.DateFormat.getLongDateFormat(getActivity().getApplicationContext());

        Calendar c = Calendar.getInstance();

        Date date = c.getTime();

        String day = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        TextView dateTextView = (TextView) scrollView.findViewById(R.id.dateTextView);
        String formattedDate = df.format(date);
        // Drops the word de from the long date, and lowercases the text once it is found.
        while (formattedDate.toLowerCase().contains(" de ")) {
            formattedDate = formattedDate.toLowerCase().replace(" de ", " ");
        }

        dateTextView.setText(day + ", " + formattedDate);

        // The length test counts only the date without the weekday; above 30 characters the text
        // is replaced by the short form.
        if (formattedDate.length() > 30) {
            //short date
            SimpleDateFormat simple_df = new SimpleDateFormat("dd MMM yyyy");

            String shortDay = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

            //short weekday followed by dd MMM yyyy
            dateTextView.setText(shortDay + " " + simple_df.format(date));
        }

        TextView nextPeriodTextView = (TextView) scrollView.findViewById(R.id.nextPeriodTextView);

        Button periodStartedButton = (Button) scrollView.findViewById(R.id.periodStartedButton);

        Cursor cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='cycleDuration'", null);
        if (cursor.moveToFirst()) {
            cycleDuration = cursor.getInt(0);
        }
        cursor.close();

        cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='periodDuration'", null);
        if (cursor.moveToFirst()) {
            int period_duration = cursor.getInt(0);
        }
        cursor.close();

        // Now in seconds, the same unit as the Days table.
        long today = date.getTime() / 1000;

        // Sorted newest first, so the first row is the latest first day.
        cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT type, date FROM Days WHERE type='firstDay' ORDER BY date DESC", null);
        if (cursor.moveToFirst()) {
            currentPeriodStart = cursor.getLong(1);
        }
        cursor.close();

        cursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT type, date FROM Days WHERE type='lastDay' ORDER BY date DESC", null);
        if (cursor.moveToFirst()) {
            currentPeriodEnd = cursor.getLong(1);
        }
        cursor.close();

        // A period is running if a first day exists with no last day, or if the newest first day
        // is after the newest last day. With no rows at all both values are 0 and the else branch
        // runs.
        if ((currentPeriodEnd == 0 && currentPeriodStart != 0) || currentPeriodStart > currentPeriodEnd) {
            inPeriod = true;
            // Day of the current period, counting the first day as day 1: a start 10 full days ago
            // gives day 11.
            int dayNumber = (int) ((today - currentPeriodStart) / 86400) + 1;
            nextPeriodTextView.setText(getString(R.string.days_passed_current_period, dayNumber));
            periodStartedButton.setText(getString(R.string.action_period_finished));
        } else {
            inPeriod = false;
            // Days left in the cycle: 28 minus 30 days since the start gives -2, which is shown as
            // two days past the expected start.
            int daysLeft = (int) (cycleDuration - ((today - currentPeriodStart) / 86400));

            if (currentPeriodStart == 0) {
                // Without a first day there is nothing to count from, so no text is shown.
                nextPeriodTextView.setText("");
            } else if (daysLeft == 0) {
                nextPeriodTextView.setText(getString(R.string.next_period_today));
            } else if (daysLeft < 0) {
                nextPeriodTextView.setText(getString(R.string.days_passed_next_period, Math.abs(daysLeft)));
            } else {
                nextPeriodTextView.setText(getString(R.string.days_until_next_period, daysLeft));
            }

            periodStartedButton.setText(getString(R.string.action_period_started));
        }

        // Dialog layout inflated once and held by the listener, so every click shows this same
        // view.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.new_period_dialog, scrollView, false);

        TextView titlePeriodDialogTxtView = (TextView) linearLayout.findViewById(R.id.textView2);
        // While a period runs the title asks for the end day; otherwise the layout keeps its own
        // title.
        if (inPeriod) {
            titlePeriodDialogTxtView.setText(getString(R.string.choose_period_end_day));
        }

        periodStartedButton.setOnClickListener(new PeriodDatePickerClickListener(this, linearLayout));

        // These calls run after cycleDuration and the period fields are set, and
        // updateCycleHistory runs after stepLayout is inflated.
        updateOvulationInfo();
        updateRegularityChart();
        updateCycleHistory();

        return scrollView;
    }

}
