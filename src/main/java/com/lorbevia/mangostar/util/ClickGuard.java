package com.lorbevia.mangostar.util;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Debounces taps: a second tap on the same view within MIN_INTERVAL_MS of the last accepted one
 * counts as too fast. A tap on another view is always accepted. The last view is held weakly, so
 * no screen is kept alive by it.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;
    private static WeakReference<View> lastView = new WeakReference<>(null);

    /**
     * Returns true when the tap should be ignored. An accepted tap becomes the new reference.
     */
    public static synchronized boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int viewId = view == null ? View.NO_ID : view.getId();
        boolean sameView = view == lastView.get() || (viewId != View.NO_ID && viewId == lastViewId);
        if (sameView && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        lastViewId = viewId;
        lastView = new WeakReference<>(view);
        return false;
    }
}
