package com.lorbevia.mangostar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Plain key-value settings in the application's own SharedPreferences file. The passed context is
 * only a fallback for the time before the application instance exists.
 */
public class Prefs {

    private static final String NAME = MangoStarApplication.appName;

    private static SharedPreferences preferences(Context context) {
        Context app = MangoStarApplication.getInstance();
        if (app == null) {
            app = context.getApplicationContext();
        }
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
