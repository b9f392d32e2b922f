// Stand-in for the Tencent TuringFD anti-fraud SDK (pri_mini) entry class h3, under the SDK's own
// shipped letter names: b(Context, m1) gives the builder h3.a, c() starts the SDK. Nothing native
// runs and nothing is sent; the start answers 0 (started). The started SDK's risk token (g3.a) is a
// digest of what the app's providers hand it: channel, device ids and installed packages.
package com.tencent.turingfd.sdk.pri_mini;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class h3 {

    private static h3 started;

    private final a config;

    private h3(a config) {
        this.config = config;
    }

    /** Builder for the given context and privacy-consent provider. */
    public static a b(Context context, m1 consent) {
        return new a(context, consent);
    }

    /** Starts the SDK; 0 means started. */
    public int c() {
        synchronized (h3.class) {
            started = this;
        }
        return 0;
    }

    /** The SDK last started, or null. */
    static synchronized h3 started() {
        return started;
    }

    /** The device's risk token: a SHA-256 digest (hex) of the channel, device ids and package list. */
    String token() {
        StringBuilder device = new StringBuilder().append(config.channel);
        if (config.deviceIdProvider != null) {
            device.append('|').append(config.deviceIdProvider.a()).append('|').append(config.deviceIdProvider.b())
                    .append('|').append(config.deviceIdProvider.c());
        }
        if (config.packageListProvider != null) {
            device.append('|').append(config.packageListProvider.a());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(device.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Configuration builder. */
    public static class a {
        private final Context context;
        private final m1 consent;
        private int channel;
        private String serverUrl;
        private j1 deviceIdProvider;
        private l1 packageListProvider;
        private Map<Integer, String> extraImeiMethodArgs;

        a(Context context, m1 consent) {
            this.context = context;
            this.consent = consent;
        }

        /** Channel id. */
        public a g(int channel) {
            this.channel = channel;
            return this;
        }

        /** Server URL. */
        public a n(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /** Device-id provider. */
        public a A(j1 deviceIdProvider) {
            this.deviceIdProvider = deviceIdProvider;
            return this;
        }

        /** Installed-package-list provider. */
        public a B(l1 packageListProvider) {
            this.packageListProvider = packageListProvider;
            return this;
        }

        /** Extra arguments for the IMEI methods. */
        public a h(Map<Integer, String> extraImeiMethodArgs) {
            this.extraImeiMethodArgs = extraImeiMethodArgs;
            return this;
        }

        /** Builds the SDK object. */
        public h3 e() {
            return new h3(this);
        }
    }
}
