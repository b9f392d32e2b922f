/*
 * Subscribes the device to push topics and unsubscribes it, logging whether each request
 * succeeded. The broadcast topic is one fixed name. The unicast topic is built from the signed-in
 * user's uid, so both unicast methods need the user manager to hold a user. Each request is
 * asynchronous, and its outcome is seen only in the listener's log line.
 */
package com.lorbevia.mangostar.service.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorbevia.im.log.Logger;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;

public final class FcmTopics {
    private static final String TAG = "com.lorbevia.mangostar.service.firebase.a";

    public static void subscribeBroadcast() {
        String topic = "broadcast";
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new TopicListener("subscribe", topic));
    }

    /**
     * For a user whose uid is 42 the topic becomes "unicast-42". With no user, nothing is
     * subscribed and only a log line is written.
     */
    public static void subscribeUnicast() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            Logger.log(TAG, "Unable to find user from user manager");
            return;
        }

        String unicastFlag = "unicast";
        String topic = unicastFlag + "-" + user.getUid();
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new TopicListener("subscribe", topic));
    }

    /**
     * Builds the topic name exactly as subscribeUnicast does, so it removes that same
     * subscription.
     */
    public static void unsubscribeUnicast() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            Logger.log(TAG, "Unable to find user from user manager");
            return;
        }

        String unicastFlag = "unicast";
        String topic = unicastFlag + "-" + user.getUid();
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new TopicListener("unsubscribe", topic));
    }

    /**
     * Completion callback that keeps the action and topic given at creation only to report them.
     * It logs success or failure and does not retry.
     */
    private static final class TopicListener implements OnCompleteListener<Void> {
        String action;
        String topic;

        TopicListener(String action, String topic) {
            this.action = action;
            this.topic = topic;
        }

        @Override
        public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
                Logger.log(TAG, String.format("%s topic:%s successfully", action, topic));
            } else {
                Logger.log(TAG, String.format("%s topic:%s failed", action, topic));
            }
        }
    }
}
