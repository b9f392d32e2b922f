// Stand-in for the Tencent TuringFD SDK's y2 (own letter name): a risk-token result, a() the token
// and b() the error code (0 = token fetched).
package com.tencent.turingfd.sdk.pri_mini;

public class y2 {

    private final String token;
    private final long errorCode;

    y2(String token, long errorCode) {
        this.token = token;
        this.errorCode = errorCode;
    }

    /** Risk token. */
    public String a() {
        return token;
    }

    /** Error code; 0 when a token was fetched. */
    public long b() {
        return errorCode;
    }
}
