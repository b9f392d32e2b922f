// Stand-in for the Tencent TuringFD SDK's ActivityLifecycleListener: the activity pause and resume
// calls ActivityTracker handles.
package com.tencent.turingfd.sdk.pri_mini;

import android.app.Activity;

public interface ActivityLifecycleListener {

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
