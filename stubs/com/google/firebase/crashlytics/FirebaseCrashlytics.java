// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): nothing is sent.
// The user id and the recorded exceptions are written to the log and kept, as the SDK keeps them
// for its next report.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = new ArrayList<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "recorded exception", throwable);
        recorded.add(throwable);
    }

    public synchronized void setUserId(String identifier) {
        Log.d(TAG, "user id " + identifier);
        userId = identifier;
    }

    /** Tests only, not part of the SDK: the user id last set. */
    public synchronized String userId() {
        return userId;
    }

    /** Tests only, not part of the SDK: the exceptions recorded so far, oldest first. */
    public synchronized List<Throwable> recordedExceptions() {
        return new ArrayList<>(recorded);
    }
}
