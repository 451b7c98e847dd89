/*
 * Shows a month calendar coloured from the database. Recorded period days are red, three predicted
 * periods are yellow, and each predicted ovulation day is dark pink with two pink days on each
 * side. onCreateView reads the period and cycle lengths from Params, then refreshDays reads Notes
 * and Days and paints every marked date, using a note variant of the background where that day
 * also has a note. Days that have a note but no other marking get a white note background last, so
 * that check depends on the set of painted days built earlier. Calendar state is saved and
 * restored under one bundle key.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CalendarFragment extends Fragment {

    /**
     * Created in onCreateView before refreshDays runs. refreshDays uses it without a null check.
     */
    CaldroidFragment calendar;
    LinearLayout noteContainer;
    /**
     * Lengths in days read from Params. They stay 0 when a key is missing. A periodDays of 0
     * paints no period days, and a cycleDays of 0 puts every prediction on the last first day
     * itself.
     */
    private int cycleDays;
    private int periodDays;

    /**
     * The listener gets this fragment. The calendar must exist before this call, which
     * onCreateView ensures by creating it first.
     */
    private void setupCalendar() {
        if (calendar != null) {
            CalendarNoteListener listener = new CalendarNoteListener(this);
            calendar.setCaldroidListener(listener);
        }
    }

    /**
     * Recomputes every marking from the database and redraws once at the end. Each painted date is
     * also added to allSetDays, so the final pass can find note days left unmarked.
     */
    final void refreshDays(int currentMonthIndex, int currentYear) {

        // Both sets hold millisecond instants. A note counts as falling on a painted day only when
        // the two instants match exactly, for instance when both sit at the same local midnight.
        Set<Long> noteDays = new HashSet<>();
        Set<Long> allSetDays = new HashSet<>();

        Cursor ncursor = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT date FROM Notes", null);
        // An empty result skips the loop, and the cursor is closed either way.
        if (ncursor.getCount() > 0) {
            ncursor.moveToFirst();
            while (!ncursor.isAfterLast()) {
                noteDays.add(ncursor.getLong(0) * 1000L);
                ncursor.moveToNext();
            }
        }
        ncursor.close();

        // Each recorded 'day' row starts a run of periodDays consecutive dates, counted from that
        // date itself.
        ncursor = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='day'", null);
        if (ncursor.getCount() > 0) {
            ncursor.moveToFirst();
            while (!ncursor.isAfterLast()) {
                Date next = new Date(ncursor.getLong(0) * 1000L);
                // i = 0 paints the stored date, and later values add whole calendar days. With
                // periodDays 5, the stored date and the four after it are painted.
                for (int i = 0; i < periodDays; i++) {
                    Calendar calc = Calendar.getInstance();
                    calc.setTime(next);
                    if (i > 0) {
                        calc.add(Calendar.DATE, i);
                    }
                    allSetDays.add(calc.getTimeInMillis());

                    Date intermediate = calc.getTime();
                    calendar.setTextColorForDate(android.R.color.white, intermediate);

                    // A period day with a note gets the red note drawable, and one without gets
                    // the plain red colour.
                    if (noteDays.contains(calc.getTimeInMillis())) {
                        Drawable bgDrawable = null;
                        // Lollipop and later use the theme-aware getDrawable overload. Older
                        // versions use the one-argument form, which is deprecated from Lollipop
                        // on.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_red, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_red);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    } else {
                        Drawable bgDrawable = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // A colour resource loaded through getDrawable comes back as a
                            // ColorDrawable, so plain colours and note drawables go through the
                            // same setter.
                            bgDrawable = getResources().getDrawable(R.color.calendarRed, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.color.calendarRed);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    }
                }
                ncursor.moveToNext();
            }
        }
        ncursor.close();

        // 'firstDay' rows are drawn the same way as 'day' rows. The last row returned, the newest
        // first day, also seeds the predictions below.
        ncursor = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date", null);
        // Stays null when there are no first days, in which case no prediction is made.
        Date startDate = null;
        // Default ovulation offset of half the cycle, rounded down by integer division, so a
        // 29-day cycle gives 14. A stored ovulationDay replaces it below.
        int ovulationDay = cycleDays/2;
        // With no firstDay rows, this whole block is skipped, predictions included.
        if (ncursor.getCount() > 0) {
            ncursor.moveToFirst();
            while (!ncursor.isAfterLast()) {
                Date next = new Date(ncursor.getLong(0) * 1000L);
                for (int i = 0; i < periodDays; i++) {
                    Calendar calc = Calendar.getInstance();
                    calc.setTime(next);
                    if (i > 0) {
                        calc.add(Calendar.DATE, i);
                    }
                    allSetDays.add(calc.getTimeInMillis());

                    Date intermediate = calc.getTime();
                    calendar.setTextColorForDate(android.R.color.white, intermediate);

                    if (noteDays.contains(calc.getTimeInMillis())) {
                        Drawable bgDrawable = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_red, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_red);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    } else {
                        Drawable bgDrawable = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            bgDrawable = getResources().getDrawable(R.color.calendarRed, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.color.calendarRed);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    }
                }
                ncursor.moveToNext();
            }
            // predict the next three cycles from the last recorded first day
            ncursor.moveToLast();
            // The query orders by date, so the last row is the most recent first day.
            startDate = new Date(ncursor.getLong(0) * 1000L);
            // Each pass moves one cycle forward. With cycleDays 28, the predicted periods start
            // 28, 56 and 84 days after the last recorded first day.
            for (int f = 0; f < 3; f++) {
                Calendar calc = Calendar.getInstance();
                calc.setTime(startDate);
                calc.add(Calendar.DATE, cycleDays);
                // This date is added again at i = 0 below, which does no harm because allSetDays
                // is a set.
                allSetDays.add(calc.getTimeInMillis());
                Date d = calc.getTime();

                for (int i = 0; i < periodDays; i++) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d);
                    cal.add(Calendar.DATE, i);
                    allSetDays.add(cal.getTimeInMillis());

                    Date intermediate = cal.getTime();
                    calendar.setTextColorForDate(android.R.color.white, intermediate);

                    // Predicted days use the orange note drawable or the yellow colour instead of
                    // red.
                    if (noteDays.contains(cal.getTimeInMillis())) {
                        Drawable bgDrawable = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_orange, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.drawable.noteday_orange);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    } else {
                        Drawable bgDrawable = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            bgDrawable = getResources().getDrawable(R.color.calendarYellow, getContext().getTheme());
                        } else {
                            bgDrawable = getResources().getDrawable(R.color.calendarYellow);
                        }
                        calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                    }
                }
                // A Params ovulationDay value, when present, replaces the half-cycle default. It
                // is read again on each of the three passes.
                int od = ovulationDay;
                Cursor odCursor = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='ovulationDay' ", null);
                if (odCursor.moveToFirst()) {
                    od = odCursor.getInt(0);
                }
                odCursor.close();
                Calendar ovulation = Calendar.getInstance();
                ovulation.setTime(startDate);
                // The offset counts from startDate, the start of the cycle being predicted from,
                // not from d. With cycleDays 28 and an offset of 14, ovulation lands 14, 42 and 70
                // days after the last recorded first day.
                ovulation.add(Calendar.DATE, od);
                allSetDays.add(ovulation.getTimeInMillis());
                Date intermediate = ovulation.getTime();
                calendar.setTextColorForDate(android.R.color.white, intermediate);

                // An ovulation day with a note gets its own note drawable, and one without gets
                // the dark pink colour.
                if (noteDays.contains(ovulation.getTimeInMillis())) {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink_ovulation_note, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink_ovulation_note);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);

                } else {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.color.calendarDarkPink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.color.calendarDarkPink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, intermediate);
                }

                // two days before and two days after the ovulation day
                Calendar nearby = Calendar.getInstance();
                // nearby steps back from the ovulation day twice, marking the two days before it.
                nearby.setTime(intermediate);
                nearby.add(Calendar.DATE, -1);
                allSetDays.add(nearby.getTimeInMillis());
                Date nearbyDate = nearby.getTime();
                calendar.setTextColorForDate(android.R.color.white, nearbyDate);

                // Days next to ovulation use the pink note drawable or the lighter pink colour.
                if (noteDays.contains(nearby.getTimeInMillis())) {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                } else {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                }

                nearby.add(Calendar.DATE, -1);
                nearbyDate = nearby.getTime();
                allSetDays.add(nearby.getTimeInMillis());
                calendar.setTextColorForDate(android.R.color.white, nearbyDate);

                if (noteDays.contains(nearby.getTimeInMillis())) {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                } else {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                }

                // A fresh Calendar starts again from the ovulation day, because nearby now sits
                // two days before it. Stepping +1 twice marks the two days after.
                nearby = Calendar.getInstance();
                nearby.setTime(intermediate);
                nearby.add(Calendar.DATE, 1);
                nearbyDate = nearby.getTime();
                allSetDays.add(nearby.getTimeInMillis());
                calendar.setTextColorForDate(android.R.color.white, nearbyDate);

                if (noteDays.contains(nearby.getTimeInMillis())) {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                } else {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                }
                nearby.add(Calendar.DATE, 1);
                nearbyDate = nearby.getTime();
                allSetDays.add(nearby.getTimeInMillis());
                calendar.setTextColorForDate(android.R.color.white, nearbyDate);

                if (noteDays.contains(nearby.getTimeInMillis())) {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.drawable.noteday_pink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                } else {
                    Drawable bgDrawable = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink, getContext().getTheme());
                    } else {
                        bgDrawable = getResources().getDrawable(R.color.calendarPink);
                    }
                    calendar.setBackgroundDrawableForDate(bgDrawable, nearbyDate);
                }

                // The next pass predicts from this cycle's predicted start, so the ovulation marks
                // move forward one cycle as well.
                startDate = d;
            }

        }
        // Closed only after the prediction loop, because that loop reads the cursor again through
        // moveToLast.
        ncursor.close();

        // notes on days without any other marking
        for (Long item : noteDays) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(item);
            if (!allSetDays.contains(cal.getTimeInMillis())) {
                Date date = cal.getTime();
                Drawable bgDrawable = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    bgDrawable = getResources().getDrawable(R.drawable.noteday_white, getContext().getTheme());
                } else {
                    bgDrawable = getResources().getDrawable(R.drawable.noteday_white);
                }
                calendar.setBackgroundDrawableForDate(bgDrawable, date);
            }
        }
        // A single refreshView after all the setters redraws the grid once with every marking.
        calendar.refreshView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both lengths are read before the calendar is built, because refreshDays below needs
        // them.
        Cursor pcur = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='periodDuration'", null);
        if (pcur.moveToFirst()) {
            periodDays = pcur.getInt(0);
        }
        pcur.close();

        Cursor ccur = ((MainActivity)getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='cycleDuration'", null);
        if (ccur.moveToFirst()) {
            cycleDays = ccur.getInt(0);
        }
        ccur.close();

        calendar = new CaldroidFragment();
        // A saved state restores the month and options shown before. Otherwise the calendar opens
        // on the current month; Caldroid counts months from 1 while Calendar.MONTH starts at 0,
        // hence the + 1.
        if (savedInstanceState != null) {
            calendar.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            args.putBoolean("squareTextViewCell", true);
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            // Weeks start on Monday, and only as many week rows as the month needs are shown.
            args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
            args.putBoolean("sixWeeksInCalendar", false);

            calendar.setArguments(args);
        }
        setupCalendar();
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar, calendar);
        t.commit();
        Calendar today = Calendar.getInstance();
        // Markings are rebuilt from the database every time the view is created, so changes saved
        // elsewhere appear when this page is recreated.
        refreshDays(today.get(Calendar.MONTH), today.get(Calendar.YEAR));

        ScrollView view = (ScrollView) inflater.inflate(R.layout.fragment_calendar, container, false);
        // Inflated against the scroll view's layout params but not attached to it.
        noteContainer = (LinearLayout) inflater.inflate(R.layout.dialog_day_note, view, false);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (calendar != null) {
            // Saving under the same key that onCreateView restores from keeps the month and
            // options across recreation.
            calendar.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

}
