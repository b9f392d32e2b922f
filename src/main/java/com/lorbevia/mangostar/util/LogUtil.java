package com.lorbevia.mangostar.util;

import android.util.Log;

/**
 * Logging facade over android.util.Log, one method per level. A null message is logged as "null".
 */
public class LogUtil {

    private static final String RECORD_TAG = "Record";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Records a step worth keeping in the log (billing flow and the like) under one fixed tag, so
     * the steps can be read back in order.
     */
    public static void record(String msg) {
        Log.i(RECORD_TAG, String.valueOf(msg));
    }
}
