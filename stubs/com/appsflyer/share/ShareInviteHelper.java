// Stand-in for the AppsFlyer SDK's com.appsflyer.share.ShareInviteHelper: hands out a local
// LinkGenerator. No network.
package com.appsflyer.share;

import android.content.Context;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }
}
