// Stand-in for Play services ads identifier (com.google.android.gms:play-services-ads-identifier):
// AdvertisingIdClient. Without Play services there is no advertising id, so the id is the all-zero
// id a device answers when the user has limited ad tracking.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(ZERO_ID);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
