package com.telvarex.period;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.telvarex.period.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        main = App.install(30, 5, 10, 6);
        main.showPage(3);
        App.idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        App.idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService("alarm"));
    }

    private int postedAfterTheAlarm() {
        NotificationManager manager = (NotificationManager) main.getSystemService("notification");
        manager.cancelAll();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        App.idle();
        return shadowOf(manager).getAllNotifications().size();
    }

    private void restWeekFrom(int daysAgo) {
        if (!((CheckBox) main.findViewById(R.id.configureNotificationRestWeekButton)).isChecked()) {
            click(R.id.configureNotificationRestWeekButton);
        }
        click(R.id.configureNotificationRestWeekButton);
        App.setDay((DatePicker) App.dialog().getCustomView().findViewById(R.id.datepicker), daysAgo);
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

        restWeekFrom(2);
        assertEquals(0, postedAfterTheAlarm());
        restWeekFrom(30);
        assertEquals(0, postedAfterTheAlarm());
        restWeekFrom(10);
        assertEquals(1, postedAfterTheAlarm());
    }

    private void boot() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            ((AlarmManager) main.getSystemService("alarm")).cancel(alarm.operation);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        App.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, service).create();
    }

    @Test
    public void bootSchedulesTheDailyReminderWhenItIsOn() throws Exception {
        click(R.id.notificationsSwitch);

        boot();

        assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);
        assertEquals(1, postedAfterTheAlarm());
        assertEquals("Servicio creado", ShadowLog.getLogsForTag("SERVICEBOOT").get(0).msg);
    }

    @Test
    public void bootSchedulesNothingWhenRemindersAreOff() throws Exception {
        boot();

        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
