// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter: initialize only keeps the
// config. No network.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
