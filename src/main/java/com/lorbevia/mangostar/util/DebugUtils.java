package com.lorbevia.mangostar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Tells a debuggable build (android:debuggable, set for debug builds) from a release build.
 */
public class DebugUtils {

    public static boolean isDebug() {
        Context context = MangoStarApplication.getInstance();
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
