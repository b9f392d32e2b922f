// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): RemoteMessage, a
// push message. It is built from a Bundle: the notification title and body are read from the keys
// "gcm.n.title" and "gcm.n.body"; a bundle with neither is a data-only message (no notification).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String title = bundle.getString("gcm.n.title");
        String body = bundle.getString("gcm.n.body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
