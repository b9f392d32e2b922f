/*
 * Singleton that writes the AppsFlyer status string under one key of its own preferences file; it
 * offers no way to read it back.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * AppsFlyer attribution status (organic or non-organic install), kept in the "appsflyer"
 * preferences file.
 */
public class AppsflyerRepo {
    private static final String APPSFLYER = "appsflyer";
    private static final String KEY_AF_STATUS = "af_status";

    /**
     * Opened when the single instance is built on the first get(), so the Application instance
     * must exist by then.
     */
    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(APPSFLYER, Context.MODE_PRIVATE);

    public static AppsflyerRepo get() {
        return SingletonHolder.INSTANCE;
    }

    public void setAfStatus(String afStatus) {
        // apply queues the disk write in the background and returns at once.
        mPreferences.edit().putString(KEY_AF_STATUS, afStatus).apply();
    }

    private static class SingletonHolder {
        private static final AppsflyerRepo INSTANCE = new AppsflyerRepo();
    }
}
