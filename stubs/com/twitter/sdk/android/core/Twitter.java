// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter: initialize keeps the config,
// which getInstance hands out as the SDK does (before initialize there is none). No network.
package com.twitter.sdk.android.core;

public class Twitter {

    private static Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        instance = new Twitter(twitterConfig);
    }

    public static synchronized Twitter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.twitterAuthConfig;
    }
}
