/*
 * Posts one system notification per show call from the title, body and optional intent gathered in
 * a NotificationBuilder. On Android O and later show first makes sure the shared channel exists,
 * then takes a new id from a static counter and uses it both as the notification id and as the
 * request code of the tap PendingIntent. show is synchronized, so concurrent callers never get the
 * same id. Nothing is posted while the user has notifications turned off for the app, and a
 * missing post permission is caught and logged.
 */
package com.lorbevia.mangostar.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorbevia.mangostar.R;

/**
 * Posts system notifications: a title, a body and the intent a tap opens.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "default";

    /**
     * Read and incremented only inside synchronized show, starting at 1, so each posted
     * notification gets a new id and does not replace an earlier one.
     */
    private static int nextId = 1;

    public static class NotificationBuilder {
        private final Context context;
        private String title;
        private String body;
        private Intent intent;

        public NotificationBuilder(Context context) {
            // The application context is kept so that a builder held for later does not keep an
            // Activity alive.
            this.context = context.getApplicationContext();
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }
    }

    public static synchronized void show(NotificationBuilder builder) {
        Context context = builder.context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // getNotificationChannel returns null until the channel is created, so the channel is
            // made once and later calls skip this step.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // The same id becomes the PendingIntent request code; distinct request codes stop
        // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
        int id = nextId++;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(builder.title)
                .setContentText(builder.body)
                .setAutoCancel(true);
        if (builder.intent != null) {
            notification.setContentIntent(PendingIntent.getActivity(context, id, builder.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(id, notification.build());
            } catch (SecurityException e) {
                // POST_NOTIFICATIONS not granted.
                e.printStackTrace();
            }
        }
    }
}
