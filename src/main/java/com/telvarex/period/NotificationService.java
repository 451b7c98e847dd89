/*
 * A service that does all its work in onCreate. It reads the notification settings from Params
 * and, if notifications are on and a time is stored, builds a reminder notification. It then
 * schedules that notification through AlarmManager to repeat daily from that hour and minute. The
 * alarm hands the notification to NotificationPublisher as a broadcast extra, so settings are
 * re-read only when the service is created again.
 */
package com.telvarex.period;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class NotificationService extends Service {

    /**
     * Returns null, so the service cannot be bound and runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The database is opened for each creation and closed at the end of onCreate, and each
        // cursor is closed after it is read.
        DatabaseHelper dbh = new DatabaseHelper(this.getBaseContext(), null);
        SQLiteDatabase db = dbh.getWritableDatabase();

        // Comprueba si las notificaciones están activas
        Cursor c = db.rawQuery("SELECT value FROM Params WHERE key='notificationActive'", null);
        if (c.moveToFirst()) {
            // Only the value 1 enables notifications; a missing row or any other value skips
            // scheduling entirely.
            if (c.getInt(0) == 1) {

                // Comprueba si hay una hora programada
                Cursor cTime = db.rawQuery("SELECT value FROM Params WHERE key='notificationTime'", null);
                // notificationTime holds epoch seconds on a fixed date; only its hour and minute
                // count. A time already passed today goes to tomorrow.
                if (cTime.moveToFirst()) {
                    Date d = new Date(cTime.getLong(0) * 1000L);
                    Calendar stored = Calendar.getInstance();
                    stored.setTime(d);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, stored.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, stored.get(Calendar.MINUTE));
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    // Example: a stored time of 08:30 with the clock at 09:00 gives 08:30 today,
                    // which has passed, so 08:30 tomorrow is used. A time equal to now also rolls
                    // over.
                    if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
                        cal.add(Calendar.DATE, 1);
                    }
                    // A relative delay is needed because the alarm runs on the elapsed-realtime
                    // clock, not on wall-clock time.
                    long time = cal.getTimeInMillis() - System.currentTimeMillis();

                    // Obtiene el ajuste para el sonido de notificación
                    Cursor cSound = db.rawQuery("SELECT value FROM Params WHERE key='soundNotificationActive'", null);
                    // A missing row leaves sound, and likewise vibration, off.
                    boolean notificationSoundValue = false;
                    if (cSound.moveToFirst()) {
                        notificationSoundValue = (cSound.getInt(0) == 1);
                    }
                    cSound.close();

                    // Obtiene el ajuste para la vibración de notificación
                    Cursor cVibration = db.rawQuery("SELECT value FROM Params WHERE key='vibrationNotificationActive'", null);
                    boolean notificationVibrationValue = false;
                    if (cVibration.moveToFirst()) {
                        notificationVibrationValue = (cVibration.getInt(0) == 1);
                    }
                    cVibration.close();

                    Notification notification = buildNotification(
                        getString(R.string.app_name),
                        getString(R.string.notification_phrase),
                        notificationSoundValue,
                        notificationVibrationValue
                    );

                    scheduleNotification(notification, time);
                }
                cTime.close();
            }
        }
        c.close();
        db.close();

        Log.d("SERVICEBOOT", "Servicio creado");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("SERVICEBOOT", "Servicio destruido");
    }

    /**
     * The content intent wraps an empty Intent. Sound and vibration are added only when their
     * flags are set. The pattern stays off for 1000 ms, vibrates for 500 ms, then stays off for
     * 1000 ms. Auto-cancel removes the notification when it is tapped.
     */
    public Notification buildNotification(String title, String phrase, boolean sound, boolean vibration) {
        final Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(phrase);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] pattern = { 1000, 500, 1000 };

        if (sound && vibration) {
            builder.setSound(alarmSound);
            builder.setVibrate(pattern);
        } else if (sound) {
            builder.setSound(alarmSound);
        } else if (vibration) {
            builder.setVibrate(pattern);
        }

        builder.setAutoCancel(true);

        return builder.build();
    }

    /**
     * The fixed request code 0 and FLAG_UPDATE_CURRENT make each call reuse the same pending
     * broadcast and replace its extras. The cancel clears the earlier repeating alarm before the
     * new one is set, so only one alarm exists.
     */
    public void scheduleNotification(Notification notification, long delay) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // ELAPSED_REALTIME_WAKEUP wakes the device to fire. After the first delay, the alarm
        // repeats every INTERVAL_DAY of elapsed time.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
