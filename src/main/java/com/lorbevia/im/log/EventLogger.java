package com.lorbevia.im.log;

/**
 * Logs the IM events IMService reports: a failed settings fetch and each outbound message.
 */
public final class EventLogger {

    private static final String TAG = "IMEvent";

    private EventLogger() {
    }

    public static void logFetchFailed() {
        Logger.warn(TAG, "Unable to fetch the IM server from the IM settings");
    }

    public static void logMessage(String id, String payload) {
        Logger.log(TAG, String.format("send message id:%s payload:%s", id, payload));
    }
}
