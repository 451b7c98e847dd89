package com.telvarex.period;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

/**
 * Receives the daily alarm and posts the notification it carries, unless the rest-day rule hides
 * it.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static String EXTRA_NOTIFICATION_ID = "notification-id";
    public static String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = intent.getParcelableExtra(NotificationPublisher.EXTRA_NOTIFICATION);
        final int id = intent.getIntExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, 0);

        DatabaseHelper dbh = new DatabaseHelper(context, null);
        SQLiteDatabase db = dbh.getWritableDatabase();

        // Notificaciones activas en el intervalo preestablecido
        Cursor c = db.rawQuery("SELECT value FROM Params WHERE key='notificationRest'", null);
        // A missing notificationRest row posts nothing; any value other than 0 always posts.
        if (c.moveToFirst()) {
            int notificationRestValue = c.getInt(0);
            if (notificationRestValue == 0) {

                // Obtiene el ultimo dia de inicio del día de descanso
                Cursor cRestDay = db.rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
                if (cRestDay.moveToFirst()) {
                    boolean showNotification = true;
                    // Stored in seconds; it is multiplied by 1000 wherever a Calendar needs
                    // milliseconds.
                    long startLastRest = cRestDay.getLong(0);

                    // Establece como limite 28 días posteriores
                    Calendar endDate = Calendar.getInstance();
                    endDate.setTimeInMillis(startLastRest * 1000);

                    // Mientras no cubra el día actual...
                    while (startLastRest < System.currentTimeMillis() / 1000L) {

                        // Obtiene el día posterior al inicio + 7 días
                        Calendar cRest = Calendar.getInstance();
                        cRest.setTimeInMillis(startLastRest * 1000);
                        cRest.add(Calendar.DAY_OF_MONTH, 7);

                        // ¿El día actual está incluída en el día de descanso? Oculta la notificación
                        if (cRest.getTimeInMillis() > System.currentTimeMillis()) {
                            showNotification = false;
                            break;
                        }

                        // Establece el siguiente día sin incluir los días de descanso
                        endDate.add(Calendar.DAY_OF_MONTH, 28);
                        startLastRest = endDate.getTimeInMillis() / 1000L;
                    }

                    if (showNotification) {
                        manager.notify(id, notification);
                    }
                }
                cRestDay.close();
            } else {
                manager.notify(id, notification);
            }
        }
        c.close();

        db.close();
    }
}
