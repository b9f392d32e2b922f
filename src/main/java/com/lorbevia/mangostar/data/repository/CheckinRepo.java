package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.util.TimeUtils;

/**
 * When the check-in page last opened by itself, in the "checkin" preferences file; it opens by
 * itself at most once per local day.
 */
public class CheckinRepo {
    private static final String CHECKIN = "checkin";
    private static final String KEY_SHOWN_TIME = "checkin_dialog_shown_time";

    private final SharedPreferences mPreferences;

    public CheckinRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(CHECKIN, Context.MODE_PRIVATE);
    }

    public void setHaveShowCheckinDialog() {
        mPreferences.edit().putLong(KEY_SHOWN_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * True unless the page already opened by itself today.
     */
    public boolean shouldShowCheckinDialog() {
        long shownTime = mPreferences.getLong(KEY_SHOWN_TIME, 0L);
        return !TimeUtils.isSameDay(shownTime, System.currentTimeMillis());
    }
}
