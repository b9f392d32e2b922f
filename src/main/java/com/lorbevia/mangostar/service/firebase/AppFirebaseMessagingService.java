/*
 * Shows a system notification for each incoming push message that has a notification payload, but
 * only while the app is in the background. The title and body come straight from the payload, and
 * tapping the notification opens the main screen through an intent built for the "chat" type.
 */
package com.lorbevia.mangostar.service.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.notification.NotificationHelper;
import com.lorbevia.mangostar.ui.MainActivity;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Messages that arrive while the app is in the foreground are dropped here, so no system
        // notification appears.
        if (ActivityManager.getInstance().appForeground()) {
            return;
        }

        // Data-only messages have no notification part and are ignored.
        RemoteMessage.Notification n = remoteMessage.getNotification();
        if (n == null) {
            return;
        }

        Context context = getApplicationContext();

        String title = n.getTitle();
        String body = n.getBody();
        Intent intent = MainActivity.createNotifyTypeIntent(context, "chat");
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context);
        builder.setTitle(title);
        builder.setBody(body);
        builder.setIntent(intent);
        NotificationHelper.show(builder);
    }
}
