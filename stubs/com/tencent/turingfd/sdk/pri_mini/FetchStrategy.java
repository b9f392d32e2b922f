// Stand-in for the Tencent TuringFD SDK's FetchStrategy: a way of fetching one value.
package com.tencent.turingfd.sdk.pri_mini;

import android.content.Context;

public interface FetchStrategy {

    void warmUp(Context context);

    ProviderResult fetch(Context context);
}
