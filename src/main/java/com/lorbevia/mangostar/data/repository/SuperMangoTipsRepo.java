/*
 * Keeps one boolean in its own private preferences file: hadReadTips reports it, false until
 * readTips has been called, and this class never writes false back.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Whether the anchor has seen the super mango tips, in the "super_mango_tips" preferences file.
 */
public class SuperMangoTipsRepo {
    private static final String SUPER_MANGO_TIPS = "super_mango_tips";
    private static final String KEY_READ = "read_tips";

    private final SharedPreferences mPreferences;

    public SuperMangoTipsRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(SUPER_MANGO_TIPS, Context.MODE_PRIVATE);
    }

    public boolean hadReadTips() {
        return mPreferences.getBoolean(KEY_READ, false);
    }

    /**
     * apply changes the in-memory value at once and writes to disk in the background, so
     * hadReadTips returns true straight after this call.
     */
    public void readTips() {
        mPreferences.edit().putBoolean(KEY_READ, true).apply();
    }
}
