// Stand-in for the Tencent TuringFD SDK's l1 (own letter name): installed-package-list provider.
package com.tencent.turingfd.sdk.pri_mini;

import java.util.List;

public interface l1 {

    /** Installed package names. */
    List<String> a();
}
