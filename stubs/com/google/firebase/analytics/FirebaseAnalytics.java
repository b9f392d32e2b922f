// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): nothing is sent. Events
// and user properties are written to the log and kept, in the order the app logged them, as the
// SDK queues them for upload.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics sInstance;

    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params);
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public synchronized void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + "=" + value);
        userProperties.put(name, value);
    }

    /** Tests only, not part of the SDK: the events logged so far, oldest first. */
    public synchronized List<Event> loggedEvents() {
        return new ArrayList<>(events);
    }

    /** Tests only, not part of the SDK: the user property last set under that name, or null. */
    public synchronized String userProperty(String name) {
        return userProperties.get(name);
    }

    /** An event as the app logged it. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
