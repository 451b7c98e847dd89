/*
 * Drives the settings page, page 3 of MainActivity, under Robolectric. Tests click rows, switches
 * and buttons and answer dialogs through App.press. They check the outcome in three places: the
 * Params and Days tables read by SQL, the shadowed AlarmManager's schedule, and the notifications
 * posted when an alarm is fired by hand. Boot tests also send BOOT_COMPLETED and build
 * NotificationService to see the reminder rescheduled. Each test starts from freshly installed
 * data, with reminders off.
 */
package com.telvarex.period;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.telvarex.period.activities.IntroActivity;
import com.telvarex.period.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        main = App.install(30, 5, 10, 6);
        // Page 3 holds the settings list and the reminder controls used below; idling lets the
        // page finish building.
        main.showPage(3);
        App.idle();
    }

    private String row(int index) {
        ListView list = (ListView) main.findViewById(R.id.configList);
        // Renders a fresh row and joins its texts, so a row reads like "[Cycle length, 30 days]".
        return App.texts(list.getAdapter().getView(index, null, list)).toString();
    }

    private NumberPicker openRow(int index) {
        shadowOf((ListView) main.findViewById(R.id.configList)).performItemClick(index);
        return (NumberPicker) App.dialog().getCustomView().findViewById(R.id.numberPicker);
    }

    private List<String> param(String key) {
        // Params holds values as text, hence lists of strings such as "32"; the key is pasted into
        // the SQL as given.
        return App.query(main, "SELECT value FROM Params WHERE key='" + key + "'");
    }

    private ShadowAlarmManager alarms() {
        // "alarm" is the value of Context.ALARM_SERVICE.
        return shadowOf((AlarmManager) main.getSystemService("alarm"));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling lets work posted by the click handler, such as opening a dialog, finish before
        // the caller looks for it.
        App.idle();
    }

    private void remindAt(int hour, int minute) {
        click(R.id.configureNotificationTimeButton);
        TimePicker time = (TimePicker) App.dialog().getCustomView().findViewById(R.id.timepicker);
        time.setHour(hour);
        time.setMinute(minute);
        App.press(DialogAction.POSITIVE);
    }

    /** Checks that the next alarm is due at the next such time of day. */
    private void assertAlarmAt(int hour, int minute) {
        // Builds today's date at the wanted time and moves it to tomorrow if that moment has
        // already passed. For example, at 22:00 a request for 21:30 gives tomorrow at 21:30, a
        // delay of 23.5 hours.
        Calendar due = Calendar.getInstance();
        due.set(Calendar.HOUR_OF_DAY, hour);
        due.set(Calendar.MINUTE, minute);
        due.set(Calendar.SECOND, 0);
        if (due.getTimeInMillis() <= System.currentTimeMillis()) {
            due.add(Calendar.DATE, 1);
        }
        // The alarm runs on the elapsed-realtime clock, so its remaining delay is compared with
        // the wall-clock delay, with a minute of slack.
        long delay = alarms().peekNextScheduledAlarm().triggerAtTime - android.os.SystemClock.elapsedRealtime();
        assertEquals(due.getTimeInMillis() - System.currentTimeMillis(), delay, 60000);
    }

    @Test
    public void rowsOpenTheirPickersAndSaveStoresTheValue() throws Exception {
        assertEquals("[Cycle length, 30 days]", row(0));
        NumberPicker picker = openRow(0);
        // Cycle length accepts 20 to 45 days and opens at the stored 30.
        assertEquals(20, picker.getMinValue());
        assertEquals(45, picker.getMaxValue());
        assertEquals(30, picker.getValue());
        picker.setValue(32);
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("32"), param("cycleDuration"));
        assertEquals("[Cycle length, 32 days]", row(0));

        picker = openRow(1);
        assertEquals(2, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(7);
        // Cancelling keeps the old period length of 5, even though the picker was moved to 7.
        App.press(DialogAction.NEGATIVE);
        assertEquals(Arrays.asList("5"), param("periodDuration"));
        // Each openRow click opens a new dialog with a new picker.
        openRow(1).setValue(6);
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("6"), param("periodDuration"));

        picker = openRow(2);
        // Ovulation day allows up to 25 and opens at 16.
        assertEquals(25, picker.getMaxValue());
        assertEquals(16, picker.getValue());
        picker.setValue(13);
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("13"), param("ovulationDay"));
        assertEquals("[Ovulation day, 13 days]", row(2));
    }

    @Test
    public void remindersScheduleTheDailyAlarmAtTheChosenTimeWithSoundAndVibration() throws Exception {
        remindAt(21, 30);
        // The button text follows the device's 12- or 24-hour setting.
        String shown = android.text.format.DateFormat.is24HourFormat(main) ? "21:30" : "9:30 PM";
        assertEquals(shown, ((TextView) main.findViewById(R.id.configureNotificationTimeButton)).getText().toString());
        Calendar stored = Calendar.getInstance();
        // notificationTime is stored in seconds since the epoch; only its hour is checked.
        stored.setTimeInMillis(Long.parseLong(param("notificationTime").get(0)) * 1000);
        assertEquals(21, stored.get(Calendar.HOUR_OF_DAY));
        // Choosing a time alone schedules nothing while reminders are off.
        assertNull(alarms().peekNextScheduledAlarm());

        assertEquals(Arrays.asList("Reminder"), App.texts(main.findViewById(R.id.notificationsSwitch)));
        assertEquals(Arrays.asList("Reminder sound"), App.texts(main.findViewById(R.id.soundNotificationsSwitch)));
        assertEquals(Arrays.asList("Reminder vibration"), App.texts(main.findViewById(R.id.vibrationNotificationsSwitch)));
        // Sound and vibration are switched on before the main switch, so the notification
        // scheduled by the last click carries both.
        click(R.id.soundNotificationsSwitch);
        click(R.id.vibrationNotificationsSwitch);
        click(R.id.notificationsSwitch);
        assertEquals(Arrays.asList("1"), param("notificationActive"));
        assertEquals(Arrays.asList("1"), param("soundNotificationActive"));
        assertEquals(Arrays.asList("1"), param("vibrationNotificationActive"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // A repeating daily alarm on the elapsed-realtime clock that wakes the device.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertAlarmAt(21, 30);
        // The PendingIntent targets NotificationPublisher and carries the built Notification as an
        // extra.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), intent.getComponent().getClassName());
        Notification notification = intent.getParcelableExtra(NotificationPublisher.EXTRA_NOTIFICATION);
        assertNotNull(notification.sound);
        assertNotNull(notification.vibrate);

        // Switching reminders off leaves no scheduled alarm at all.
        click(R.id.notificationsSwitch);
        assertEquals(Arrays.asList("0"), param("notificationActive"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void untickingTheRestWeekAsksItsFirstDayAndTickingRemovesIt() throws Exception {
        String restDays = "SELECT date FROM Days WHERE type='notificationRestDay'";
        // Ticked is the default and means no rest week; unticking is what sets one.
        assertTrue(((CheckBox) main.findViewById(R.id.configureNotificationRestWeekButton)).isChecked());
        assertEquals(Arrays.asList("Remind me every day, with no rest week"), App.texts(main.findViewById(R.id.configureNotificationRestWeekButton)));

        click(R.id.configureNotificationRestWeekButton);
        // The day picker chooses the rest week's first day; 2 days back is stored in Days as that
        // day's midnight.
        App.setDay(App.picker(), 2);
        App.press(DialogAction.POSITIVE);
        assertEquals(Arrays.asList("" + App.midnight(2)), App.query(main, restDays));
        assertEquals(Arrays.asList("0"), param("notificationRest"));

        // Ticking again deletes the rest day and sets notificationRest back to 1, with no dialog.
        click(R.id.configureNotificationRestWeekButton);
        assertEquals(Arrays.asList(), App.query(main, restDays));
        assertEquals(Arrays.asList("1"), param("notificationRest"));

        click(R.id.configureNotificationRestWeekButton);
        // Cancelling the day picker puts the tick back and leaves the param unchanged.
        App.press(DialogAction.NEGATIVE);
        assertTrue(((CheckBox) main.findViewById(R.id.configureNotificationRestWeekButton)).isChecked());
        assertEquals(Arrays.asList("1"), param("notificationRest"));
    }

    @Test
    public void deleteAllDataAsksThenEmptiesTheTablesCancelsTheAlarmAndOpensTheIntro() throws Exception {
        // Reminders are switched on and a note is written, so there is an alarm and there are rows
        // in all three tables to delete.
        click(R.id.notificationsSwitch);
        App.writeNote(main, 1, "Note");
        main.showPage(3);
        App.idle();

        click(R.id.deleteDataButton);
        App.press(DialogAction.NEGATIVE);
        // Cancelling keeps both the stored params and the alarm.
        assertEquals(Arrays.asList("30"), param("cycleDuration"));
        assertFalse(alarms().getScheduledAlarms().isEmpty());

        click(R.id.deleteDataButton);
        App.press(DialogAction.POSITIVE);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Params is emptied too, so even the installed cycle length is gone.
        for (String table : new String[]{"Params", "Days", "Notes"}) {
            assertEquals(Arrays.asList(), App.query(main, "SELECT * FROM " + table));
        }
        assertEquals("All data deleted", ShadowToast.getTextOfLatestToast());
        // The activity finishes and IntroActivity is the first activity started, the same screen a
        // fresh launch opens.
        assertTrue(main.isFinishing());
        assertTrue(Launcher.openStarted().get(0) instanceof IntroActivity);
    }

    private int postedAfterTheAlarm() {
        NotificationManager manager = (NotificationManager) main.getSystemService("notification");
        // Earlier notifications are cleared first, so the count covers only this firing of the
        // next alarm.
        manager.cancelAll();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        App.idle();
        return shadowOf(manager).getAllNotifications().size();
    }

    private void restWeekFrom(int daysAgo) {
        // An unticked box means a rest week is already set. Ticking it first clears that, so the
        // next click always unticks the box and opens the day picker.
        if (!((CheckBox) main.findViewById(R.id.configureNotificationRestWeekButton)).isChecked()) {
            click(R.id.configureNotificationRestWeekButton);
        }
        click(R.id.configureNotificationRestWeekButton);
        App.setDay(App.picker(), daysAgo);
        App.press(DialogAction.POSITIVE);
    }

    @Test
    public void theAlarmPostsTheReminder() throws Exception {
        click(R.id.notificationsSwitch);

        assertEquals(1, postedAfterTheAlarm());
    }

    @Test
    public void theRestWeekHidesTheReminderOnlyWithinIt() throws Exception {
        click(R.id.notificationsSwitch);

        // A rest week starting 2 days ago covers today, so the fired alarm posts nothing.
        restWeekFrom(2);
        assertEquals(0, postedAfterTheAlarm());
        // A start 30 days back, equal to the 30-day cycle that row 0 shows, also hides the
        // reminder, while 10 days back lets it through.
        restWeekFrom(30);
        assertEquals(0, postedAfterTheAlarm());
        restWeekFrom(10);
        assertEquals(1, postedAfterTheAlarm());
    }

    private void boot() throws Exception {
        // Alarms set before the boot are cancelled, so any alarm found afterwards was scheduled by
        // the boot path.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ((AlarmManager) main.getSystemService("alarm")).cancel(alarm.operation);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        App.idle();
        // The boot broadcast must start NotificationService rather than leave nothing behind.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so it is built from that intent here and its
        // onCreate is run, which is what schedules the alarm.
        Robolectric.buildService(NotificationService.class, service).create();
    }

    @Test
    public void bootSchedulesTheDailyReminderAtItsTimeWhenItIsOn() throws Exception {
        // The time is set before reminders are switched on, and boot must reuse the stored 7:15.
        remindAt(7, 15);
        click(R.id.notificationsSwitch);

        boot();

        assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
        assertAlarmAt(7, 15);
        assertEquals(1, postedAfterTheAlarm());
        // The first log line under this tag is checked exactly as given.
        assertEquals("Servicio creado", ShadowLog.getLogsForTag("SERVICEBOOT").get(0).msg);
    }

    @Test
    public void bootSchedulesNothingWhenRemindersAreOff() throws Exception {
        boot();

        // Reminders stay off after install, so boot must leave no alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
