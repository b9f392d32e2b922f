// Stand-in for the Tencent TuringFD SDK's j1 (own letter name): device-id provider.
package com.tencent.turingfd.sdk.pri_mini;

public interface j1 {

    /** An id the app answers with null. */
    String a();

    /** IMEI. */
    String b();

    /** OAID. */
    String c();
}
