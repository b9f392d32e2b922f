/*
 * Relays activity lifecycle events into report calls and fans the results out to registered
 * listeners. On resume, an optional delegate is notified first, then the Reporter singleton is
 * asked to report the activity's class name with a type chosen by the whitelist; on pause that
 * class name is passed to its remove. Results come back through reportCallback, which forwards
 * each one to every non-null entry of reportListeners.
 */
package com.tencent.turingfd.sdk.pri_mini;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityTracker
{
    public static List<ReportListener> reportListeners = new ArrayList<ReportListener>();
    public static Set<String> whitelistedActivities = new HashSet<String>();

    public static ActivityLifecycleListener delegateListener;

    public static final ReportListener reportCallback = new ReportListener()
    {
        @Override
        public void onReport(String activityName, int titleEntropy, int processTime, ReportData reportData)
        {
            // Null entries are skipped rather than removed, so a null in the list does not stop
            // delivery to the others.
            for (ReportListener reportListener : reportListeners)
            {
                if (reportListener != null)
                {
                    reportListener.onReport(activityName, titleEntropy, processTime, reportData);
                }
            }
        }
    };

    public static ActivityLifecycleListener lifecycleCallbacks = new ActivityLifecycleListener()
    {
        @Override
        public void onActivityPaused(Activity activity)
        {
            Reporter.getInstance().remove(
                    activity.getClass().getName()
            );
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            if (delegateListener != null)
            {
                delegateListener.onActivityResumed(activity);
            }
            // A class name found in the whitelist gives type 100 and any other gives 999; for
            // example, an activity whose getName() is in the set reports 100.
            int type = whitelistedActivities.contains(activity.getClass().getName())
                    ? 100 : 999;

            Reporter.getInstance().report(
                    activity.getApplicationContext(),
                    activity.getClass().getName(),
                    type,
                    reportCallback
            );
        }
    };
}
