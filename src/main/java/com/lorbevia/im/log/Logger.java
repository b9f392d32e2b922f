package com.lorbevia.im.log;

import android.util.Log;

/**
 * Logcat output of the IM layer.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
