/*
 * Builds the settings page for cycle lengths and reminder notifications from the Params and Days
 * tables, falling back to defaults and inserting rows for missing flags. Values and widgets are
 * kept in package fields that this package's listener classes read and change, and those listeners
 * call back into scheduleNotification or refreshAdapter after writing to the database. Three
 * separately inflated layouts (a number picker, a time picker and a date picker) are not placed on
 * the page but reused as the content of dialogs. onCreateView must run first, since it sets every
 * field the other methods use.
 */
package com.telvarex.period.dashboard;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.R;
import com.telvarex.period.activities.MainActivity;
import com.telvarex.period.adapter.ElementAdapter;
import com.telvarex.period.model.TextPair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationConfigFragment extends Fragment
{
    private ListView configList;
    private SwitchCompat notificationSwitch;
    SwitchCompat soundSwitch;
    SwitchCompat vibrationSwitch;
    /**
     * Chosen from the device's 12/24-hour setting and also used by NotificationTimeSaveListener,
     * so 19:05 shows as "19:05" or as "7:05 PM".
     */
    SimpleDateFormat timeFormat;
    /**
     * Index 0 is cycle length, 1 period length and 2 ovulation day; the same index picks the case
     * in showEditDialog, and the save listeners replace entries in place before calling
     * refreshAdapter.
     */
    TextPair[] configItems = new TextPair[3];
    /**
     * One NumberPicker layout shared by all three edit dialogs; it has to leave its previous
     * dialog before it can be shown again.
     */
    LinearLayout stepOneLayout;
    /**
     * Its TimePicker holds the hour and minute that scheduleNotification reads, so it must always
     * reflect the chosen time.
     */
    LinearLayout timeLayout;
    LinearLayout restLayout;
    TextView notificationTimeView;

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // choose time format
        if (DateFormat.is24HourFormat(getActivity()))
            timeFormat = new SimpleDateFormat("HH:mm");
        else
            timeFormat = new SimpleDateFormat("h:mm a");

        // create parent layout
        ScrollView frame = (ScrollView) inflater.inflate(R.layout.fragment_configuration, container, false);

        // init components
        stepOneLayout = (LinearLayout) inflater.inflate(R.layout.config_step_1, container, false);
        // Inflated with attachToRoot false, so these layouts have no parent until a dialog takes
        // one as its custom view.
        restLayout = (LinearLayout) inflater.inflate(R.layout.config_rest_notification, container, false);
        timeLayout = (LinearLayout) inflater.inflate(R.layout.config_time_notification, container, false);

        // fill configuration items
        int cycleDuration;
        // Cycle length is also kept in a local, because the ovulation default below is derived
        // from it.
        Cursor dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='cycleDuration'", null);
        if (dbCursor.moveToFirst())
        {
            cycleDuration = dbCursor.getInt(0);
            configItems[0] = new TextPair(getString(R.string.config_cycle_duration), dbCursor.getInt(0) + " " + getString(R.string.days));
        }
        else
        {
            // Default of 28 days when no row is stored; nothing is inserted for it here.
            configItems[0] = new TextPair(getString(R.string.config_cycle_duration), "28 " + getString(R.string.days));
            cycleDuration = 28;
        }
        dbCursor.close();

        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='periodDuration'", null);
        if (dbCursor.moveToFirst())
            configItems[1] = new TextPair(getString(R.string.config_period_duration), dbCursor.getInt(0) + " " + getString(R.string.days));
        else
            configItems[1] = new TextPair(getString(R.string.config_period_duration), "4 " + getString(R.string.days));
        dbCursor.close();

        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='ovulationDay'", null);
        // With no stored ovulation day the shown value is half the cycle by integer division: 28
        // gives 14, 29 gives 14, 45 gives 22. Nothing is written here.
        if (dbCursor.moveToFirst())
            configItems[2] = new TextPair(getString(R.string.calendar_legend_ovulation), dbCursor.getInt(0) + " " + getString(R.string.days));
        else
            configItems[2] = new TextPair(getString(R.string.calendar_legend_ovulation), Integer.toString(cycleDuration/2) + " " + getString(R.string.days));
        dbCursor.close();

        // set configuration items
        ElementAdapter adapter = new ElementAdapter(getActivity(), R.layout.config_item_row, configItems);
        configList = (ListView) frame.findViewById(R.id.configList);
        configList.setAdapter(adapter);

        // expand the list
        ListAdapter listAdapter = configList.getAdapter();
        if (listAdapter != null)
        {
            // Sums each row's natural height and adds the dividers between rows so that every row
            // is shown at full height; three 48 px rows with a 2 px divider give 3*48 + 2*2 = 148
            // px.
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                // A null convertView makes the adapter create a fresh row used only for measuring.
                View listItem = listAdapter.getView(i, null, configList);
                // Unspecified in both directions, so each row reports its natural height.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = configList.getLayoutParams();
            params.height = totalHeight + (configList.getDividerHeight() * (listAdapter.getCount() - 1));
            configList.setLayoutParams(params);
            configList.requestLayout();
        }

        // add list listener
        configList.setOnItemClickListener(new ItemClickListener(this));

        // add listener to notifications checkbox
        soundSwitch = (SwitchCompat) frame.findViewById(R.id.soundNotificationsSwitch);
        // A missing flag row is inserted as '0', because the switch listeners only run UPDATE and
        // need a row to change.
        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='soundNotificationActive'", null);
        if (dbCursor.moveToFirst())
        {
            if (dbCursor.getInt(0) == 1)
                soundSwitch.setChecked(true);
            else
                soundSwitch.setChecked(false);
        }
        else
        {
            ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('0', 'soundNotificationActive')");
            soundSwitch.setChecked(false);
        }
        dbCursor.close();
        // The listener is attached after setChecked, so loading the stored state neither writes to
        // the database nor reschedules.
        soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));

        // add listener to notifications checkbox
        vibrationSwitch = (SwitchCompat) frame.findViewById(R.id.vibrationNotificationsSwitch);
        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='vibrationNotificationActive'", null);
        if (dbCursor.moveToFirst())
        {
            if (dbCursor.getInt(0) == 1)
                vibrationSwitch.setChecked(true);
            else
                vibrationSwitch.setChecked(false);
        }
        else
        {
            ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('0', 'vibrationNotificationActive')");
            vibrationSwitch.setChecked(false);
        }
        dbCursor.close();
        vibrationSwitch.setOnCheckedChangeListener(new VibrationSwitchListener(this));

        // add listener to notifications checkbox
        notificationSwitch = (SwitchCompat) frame.findViewById(R.id.notificationsSwitch);
        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='notificationActive'", null);
        if (dbCursor.moveToFirst())
        {
            if (dbCursor.getInt(0) == 1)
                notificationSwitch.setChecked(true);
            else
                notificationSwitch.setChecked(false);
        }
        else
        {
            ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('0', 'notificationActive')");
            notificationSwitch.setChecked(false);
        }
        dbCursor.close();
        // Same order as above: notificationSwitch gets its stored state first and its listener
        // afterwards.
        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));

        // add listener to notifications time button
        notificationTimeView = (TextView) frame.findViewById(R.id.configureNotificationTimeButton);
        // The picker in timeLayout, not the label, is what scheduleNotification reads, so it is
        // set to the stored time here even though no dialog is open.
        TimePicker timePickerView = (TimePicker) timeLayout.findViewById(R.id.timepicker);
        timePickerView.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='notificationTime'", null);
        if (dbCursor.moveToFirst())
        {
            Date notificationTime = new Date(dbCursor.getLong(0) * 1000);
            Calendar timePicked = Calendar.getInstance();
            timePicked.setTime(notificationTime);

            // set picker to the stored time
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                // The setters differ by API level: setCurrentHour/setCurrentMinute below 23 (M),
                // setHour/setMinute from 23 on; both take a 0–23 hour. The stored value is in
                // seconds, hence the factor 1000 above.
                timePickerView.setCurrentHour(timePicked.get(Calendar.HOUR_OF_DAY));
                timePickerView.setCurrentMinute(timePicked.get(Calendar.MINUTE));
            }
            else
            {
                timePickerView.setHour(timePicked.get(Calendar.HOUR_OF_DAY));
                timePickerView.setMinute(timePicked.get(Calendar.MINUTE));
            }
            notificationTimeView.setText(timeFormat.format(timePicked.getTime()));
        }
        else
        {
            // No stored time: the picker's initial hour and minute are saved as seconds on a fixed
            // date, since only the time of day is used when the value is read back.
            Calendar timePicked = Calendar.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                timePicked.set(1970, 1, 1, timePickerView.getCurrentHour(), timePickerView.getCurrentMinute());
            else
                timePicked.set(1970, 1, 1, timePickerView.getHour(), timePickerView.getMinute());
            long notificationTime = timePicked.getTimeInMillis()/1000;

            ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('" + notificationTime + "', 'notificationTime')");
            notificationTimeView.setText(timeFormat.format(timePicked.getTime()));
        }
        dbCursor.close();
        notificationTimeView.setOnClickListener(new NotificationTimeClickListener(this));

        // add listener to notifications checkbox
        CheckBox restWeekButton = (CheckBox) frame.findViewById(R.id.configureNotificationRestWeekButton);
        DatePicker datePickerView = (DatePicker) restLayout.findViewById(R.id.datepicker);
        // With a stored rest day the date picker starts on it; otherwise it keeps its default
        // date.
        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
        if (dbCursor.moveToFirst())
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dbCursor.getLong(0)*1000);
            // Calendar and DatePicker both count months from 0, so the values pass through
            // unchanged; no change listener is given because the date is read on save.
            datePickerView.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        }
        dbCursor.close();

        dbCursor = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='notificationRest'", null);
        if (dbCursor.moveToFirst())
        {
            if (dbCursor.getInt(0) == 1)
                restWeekButton.setChecked(true);
            else
                restWeekButton.setChecked(false);
        }
        else
        {
            ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('1', 'notificationRest')");
            // The default is '1', so the box starts ticked.
            restWeekButton.setChecked(true);
        }
        dbCursor.close();
        // Gets the date picker and the checkbox so that its save and cancel callbacks can read the
        // date and tick the box again.
        restWeekButton.setOnClickListener(new RestDayClickListener(this, datePickerView, restWeekButton));

        // add listener to delete data button
        ImageButton deleteDataButton = (ImageButton) frame.findViewById(R.id.deleteDataButton);
        deleteDataButton.setOnClickListener(new DeleteDataClickListener(this));

        // Only frame is returned; the three dialog layouts stay in fields and are not added to it
        // here.
        return frame;
    }

    /**
     * Takes the switch and picker widgets as its source, not Params. When notifications are on, it
     * schedules a notification built with the current sound and vibration choices at the next
     * occurrence of the picked time. When they are off, it cancels a notification built from the
     * same arguments.
     */
    final void scheduleNotification ()
    {
        if (notificationSwitch.isChecked())
        {
            TimePicker timePickerNotification = (TimePicker) timeLayout.findViewById(R.id.timepicker);
            int hour, minute;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                hour = timePickerNotification.getCurrentHour();
                minute = timePickerNotification.getCurrentMinute();
            }
            else
            {
                hour = timePickerNotification.getHour();
                minute = timePickerNotification.getMinute();
            }

            // Today's date with the picked hour and minute, and seconds and milliseconds set to
            // zero.
            Calendar notificationTime = Calendar.getInstance();
            notificationTime.set(Calendar.HOUR_OF_DAY, hour);
            notificationTime.set(Calendar.MINUTE, minute);
            notificationTime.set(Calendar.SECOND, 0);
            notificationTime.set(Calendar.MILLISECOND, 0);
            // if the time has already passed today, schedule it for tomorrow
            if (notificationTime.getTimeInMillis() <= System.currentTimeMillis())
                notificationTime.add(Calendar.DATE, 1);
            // Example: at 20:00 with 08:30 picked, the time rolls to tomorrow 08:30, about 12.5
            // hours or 45,000,000 ms; a time equal to now also rolls over because the check uses
            // <=.
            long millisDelay = notificationTime.getTimeInMillis() - System.currentTimeMillis();

            ((MainActivity) getActivity()).scheduleNotification(((MainActivity) getActivity()).buildNotification("Recordatorio", "Lorem ipsum.", soundSwitch.isChecked(), vibrationSwitch.isChecked()), millisDelay);
        }
        else
        {
            ((MainActivity) getActivity()).cancelNotification(((MainActivity) getActivity()).buildNotification("Recordatorio", "Lorem ipsum.", soundSwitch.isChecked(), vibrationSwitch.isChecked()));
        }
    }

    /**
     * index picks the setting as in configItems, and any other value shows nothing. Each case
     * reads the current value with a default, sets range and text on the shared picker, and opens
     * a non-cancelable dialog that closes only through its buttons.
     */
    final void showEditDialog (int index)
    {
        // Looked up on each call because the same layout serves all three settings.
        NumberPicker numberPicker = (NumberPicker) stepOneLayout.findViewById(R.id.numberPicker);
        TextView textViewPicker = (TextView) stepOneLayout.findViewById(R.id.textView2);

        switch (index)
        {
            case 0:
                int cycleDayValue = 28;
                Cursor dbCursor0 = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='cycleDuration' ", null);
                if (dbCursor0.moveToFirst())
                    cycleDayValue = dbCursor0.getInt(0);
                dbCursor0.close();

                // Cycle length is limited to 20–45 days, and the wheel does not wrap from 45 back
                // to 20.
                numberPicker.setMinValue(20);
                numberPicker.setMaxValue(45);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(cycleDayValue);
                textViewPicker.setText(R.string.intro_second_description);

                // The title reuses the list label, and the onAny callback runs for either button.
                new MaterialDialog.Builder(getActivity()).title(configItems[index].first).customView(stepOneLayout, true).positiveText(getString(R.string.save)).negativeText(getString(R.string.cancel)).cancelable(false)
                        .onPositive(new CycleDurationCallback(this, numberPicker, index)).onAny(new RemoveViewCallback(this)).show();
                break;

            case 1:
                int periodDuration = 4;
                Cursor dbCursor1 = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='periodDuration' ", null);
                if (dbCursor1.moveToFirst())
                    periodDuration = dbCursor1.getInt(0);
                dbCursor1.close();

                numberPicker.setMinValue(2);
                numberPicker.setMaxValue(10);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(periodDuration);
                textViewPicker.setText(R.string.intro_third_description);

                new MaterialDialog.Builder(getActivity()).title(configItems[index].first).customView(stepOneLayout, true).positiveText(getString(R.string.save)).negativeText(getString(R.string.cancel)).cancelable(false)
                        .onPositive(new PeriodDurationSaveListener(this, numberPicker, index)).onAny(new RemoveViewAltCallback(this)).show();
                break;

            case 2:
                int ovulationDay;
                Cursor dbCursor2 = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='ovulationDay' ", null);
                if (dbCursor2.moveToFirst())
                    ovulationDay = dbCursor2.getInt(0);
                else
                {
                    // Derives half the cycle length (a default of 28 gives 14) and inserts it, so
                    // the UPDATE in OvulationDaySaveListener finds a row.
                    Cursor dbCursorX = ((MainActivity) getActivity()).getDatabase().rawQuery("SELECT value FROM Params WHERE key='cycleDuration' ", null);
                    int cycleDuration = 28;
                    if (dbCursorX.moveToFirst())
                        cycleDuration = dbCursorX.getInt(0);
                    dbCursorX.close();

                    ovulationDay = cycleDuration/2;
                    ((MainActivity) getActivity()).getDatabase().execSQL("INSERT INTO Params (value, key) VALUES ('" + ovulationDay + "', 'ovulationDay')");
                }
                dbCursor2.close();

                // Ovulation day is limited to 2–25; period length above is limited to 2–10.
                numberPicker.setMinValue(2);
                numberPicker.setMaxValue(25);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(ovulationDay);
                textViewPicker.setText(R.string.choose_ovulation_day);

                // On either button, ConfigFinishCallback detaches stepOneLayout and has the
                // activity show page 3.
                new MaterialDialog.Builder(getActivity()).title(configItems[index].first).customView(stepOneLayout, true).positiveText(getString(R.string.save)).negativeText(getString(R.string.cancel)).cancelable(false)
                        .onPositive(new OvulationDaySaveListener(this, numberPicker, index)).onAny(new ConfigFinishCallback(this)).show();
                break;
        }
    }

    /**
     * Sets a new adapter over configItems so replaced entries are displayed; the list height set
     * in onCreateView is left as it was.
     */
    final void refreshAdapter ()
    {
        ElementAdapter adapter = new ElementAdapter(getActivity(), R.layout.config_item_row, configItems);
        configList.setAdapter(adapter);
    }
}
