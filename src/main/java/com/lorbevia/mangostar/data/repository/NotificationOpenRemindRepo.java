package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.TimeUtils;

/**
 * When the user was last reminded to turn notifications on, separately for the live room and the
 * main page, in the "notification_open_remind" preferences file; each reminder comes at most once
 * per local day.
 */
public class NotificationOpenRemindRepo {
    private static final String NOTIFICATION_OPEN_REMIND = "notification_open_remind";
    private static final String KEY_LIVE_REMIND_TIME = "live_remind_time";
    private static final String KEY_MAIN_REMIND_TIME = "main_remind_time";

    private final SharedPreferences mPreferences;

    public NotificationOpenRemindRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(NOTIFICATION_OPEN_REMIND, Context.MODE_PRIVATE);
    }

    public boolean liveRemindEnabled() {
        return notToday(KEY_LIVE_REMIND_TIME);
    }

    public boolean mainRemindEnabled() {
        return notToday(KEY_MAIN_REMIND_TIME);
    }

    public void recordLiveRemind() {
        mPreferences.edit().putLong(KEY_LIVE_REMIND_TIME, System.currentTimeMillis()).apply();
    }

    public void recordMainRemind() {
        mPreferences.edit().putLong(KEY_MAIN_REMIND_TIME, System.currentTimeMillis()).apply();
    }

    private boolean notToday(String key) {
        long time = mPreferences.getLong(key, 0L);
        return !TimeUtils.isSameDay(time, System.currentTimeMillis());
    }
}
