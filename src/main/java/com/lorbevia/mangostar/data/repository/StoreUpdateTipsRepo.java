package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * The store's "new items" dot, in the "store_update_tips" preferences file. The config gives a
 * deadline (AppConfs.getStoreUpdateTipsExpiredTime, milliseconds); the dot shows until the deadline
 * passes or the user opens the store, and a new deadline brings it back.
 */
public class StoreUpdateTipsRepo {
    private static final String STORE_UPDATE_TIPS = "store_update_tips";
    private static final String KEY_DEADLINE = "deadline";
    private static final String KEY_READ = "read";

    private final SharedPreferences mPreferences;

    public StoreUpdateTipsRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(STORE_UPDATE_TIPS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the deadline (a changed deadline clears the read mark) and tells whether the tip
     * counts as read: true once read for this deadline or once the deadline has passed.
     */
    public boolean update(long deadline) {
        if (mPreferences.getLong(KEY_DEADLINE, 0L) != deadline) {
            mPreferences.edit()
                    .putLong(KEY_DEADLINE, deadline)
                    .putBoolean(KEY_READ, false)
                    .apply();
            return System.currentTimeMillis() >= deadline;
        }
        return mPreferences.getBoolean(KEY_READ, false) || System.currentTimeMillis() >= deadline;
    }

    public void read() {
        mPreferences.edit().putBoolean(KEY_READ, true).apply();
    }
}
