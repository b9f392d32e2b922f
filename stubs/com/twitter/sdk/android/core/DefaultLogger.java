// Stand-in for Twitter Kit's com.twitter.sdk.android.core.DefaultLogger: holds the log level
// (an android.util.Log priority).
package com.twitter.sdk.android.core;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
