// Stand-in for the Tencent TuringFD SDK's g3 (own letter name): a(Context) fetches a risk token.
// There is no anti-fraud service to ask: the started SDK (h3.c) answers its device token with code 0;
// before any start there is no token, and the code is non-zero.
package com.tencent.turingfd.sdk.pri_mini;

import android.content.Context;

public class g3 {

    /** Error code of the stand-in: the SDK was not started, so no token. */
    private static final long NOT_STARTED = -1L;

    /** Fetches the risk token. */
    public static y2 a(Context context) {
        h3 sdk = h3.started();
        return sdk == null ? new y2("", NOT_STARTED) : new y2(sdk.token(), 0L);
    }
}
