// Stand-in for the Tencent TuringFD SDK's m1 (own letter name): privacy-consent provider.
package com.tencent.turingfd.sdk.pri_mini;

public interface m1 {

    /** Whether the user agreed to the privacy terms. */
    boolean a();
}
