package com.lorbevia.mangostar.data.model.manager;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's created activities, fed by the Application's lifecycle callbacks: add() on
 * create, remove() on destroy. The last added activity is the top.
 */
public class ActivityManager {

    private final List<Activity> activities = new ArrayList<>();

    private static class SingletonHolder {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity that is still in the stack, or null.
     */
    public synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes the running activities of the given class, newest first, leaving the oldest
     * {@code keep} of them running (0 finishes all).
     */
    public synchronized void finishActivity(String className, int keep) {
        List<Activity> matches = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                matches.add(activity);
            }
        }
        for (int i = matches.size() - 1; i >= Math.max(keep, 0); i--) {
            Activity activity = matches.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * True when an activity of the given class is in the stack and not finishing.
     */
    public synchronized boolean isRunning(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some activity of the app is at least started, i.e. visible.
     */
    public synchronized boolean appForeground() {
        for (Activity activity : activities) {
            if (activity instanceof LifecycleOwner
                    && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return true;
            }
        }
        return false;
    }

    public synchronized int getRunningActivitySize() {
        return activities.size();
    }
}
