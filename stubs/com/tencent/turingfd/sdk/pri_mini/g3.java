// Stand-in for the Tencent TuringFD SDK's g3 (own letter name): a(Context) fetches a risk token.
// The stand-in has no anti-fraud service to ask, so no token is fetched: it answers an empty token
// with a non-zero error code.
package com.tencent.turingfd.sdk.pri_mini;

import android.content.Context;

public class g3 {

    /** Error code of the stand-in: no service, so no token. */
    private static final long NO_SERVICE = -1L;

    /** Fetches the risk token. */
    public static y2 a(Context context) {
        return new y2("", NO_SERVICE);
    }
}
