package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.RickForbid;

/**
 * The user's chat ban, in the "rick" preferences file: the time (milliseconds) the ban ends, 0 when
 * the user is not banned.
 */
public class RickRepo {
    private static final String RICK = "rick";
    private static final String KEY_BAN_CHAT_END_TIME = "ban_chat_end_time";

    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(RICK, Context.MODE_PRIVATE);

    public static RickRepo get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores the ban end time of a ban check reply, 0 included.
     */
    public void update(RickForbid forbid) {
        updateBanTime(forbid.getBanChatEndTime());
    }

    public void updateBanTime(long banChatEndTime) {
        mPreferences.edit().putLong(KEY_BAN_CHAT_END_TIME, banChatEndTime).apply();
    }

    private static class SingletonHolder {
        private static final RickRepo INSTANCE = new RickRepo();
    }
}
