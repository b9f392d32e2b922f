// Stand-in for the Tencent TuringFD SDK's Reporter. It measures nothing and sends nothing: report()
// keeps the activity name and listener until remove(), and the listener is never answered.
package com.tencent.turingfd.sdk.pri_mini;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Reporter {

    private static Reporter instance;

    private final Map<String, ReportListener> pending = new HashMap<>();

    public static synchronized Reporter getInstance() {
        if (instance == null) {
            instance = new Reporter();
        }
        return instance;
    }

    public synchronized void report(Context context, String activityName, int type, ReportListener listener) {
        pending.put(activityName, listener);
    }

    public synchronized void remove(String activityName) {
        pending.remove(activityName);
    }
}
