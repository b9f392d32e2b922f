/*
 * Persists per-user flags and running counters for follow and gift actions in the app_event
 * preferences file. Each accessor passes its base name through getKey, which appends the current
 * user's short id. Different accounts on one device therefore keep separate values, and with no
 * user the bare name is used. The save*Num methods read the stored value, add the increment, write
 * the sum back and return it.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;

public class EventRepo {
    private static final String APP_EVENT = "app_event";
    private static final String FOLLOW_ANCHOR_EVENT = "follow_anchor_event";
    private static final String FOLLOW_ANCHOR_NUM = "follow_anchor_num";
    private static final String SEND_GIFT_EVENT = "send_gift_event";
    private static final String SEND_GIFT_NUM = "send_gift_num";
    private SharedPreferences mPreferences;

    public EventRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(APP_EVENT, Context.MODE_PRIVATE);
    }

    /**
     * Example: follow_anchor_num with short id 1234 becomes follow_anchor_num_1234. Values written
     * while no user is set stay under the bare key and are not seen once a user is present.
     */
    private String getKey(String key) {
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            return key;
        }
        return key + "_" + user.getShortId();
    }

    public boolean getFollowAnchorEvent() {
        String key = getKey(FOLLOW_ANCHOR_EVENT);
        return mPreferences.getBoolean(key, false);
    }

    public int getFollowAnchorNum() {
        String key = getKey(FOLLOW_ANCHOR_NUM);
        return mPreferences.getInt(key, 0);
    }

    public boolean getSendGiftEvent() {
        String key = getKey(SEND_GIFT_EVENT);
        return mPreferences.getBoolean(key, false);
    }

    public long getSendGiftNum() {
        String key = getKey(SEND_GIFT_NUM);
        return mPreferences.getLong(key, 0);
    }

    public void saveFollowAnchorEvent(boolean flag) {
        String key = getKey(FOLLOW_ANCHOR_EVENT);
        mPreferences.edit().putBoolean(key, flag).apply();
    }

    /**
     * Read-modify-write: apply() updates the in-memory preferences at once, so back-to-back calls
     * each see the previous sum. Example: stored 3, increase 2 → writes and returns 5. A negative
     * increase lowers the count.
     */
    public int saveFollowAnchorNum(int increase) {
        int followAnchorNum = getFollowAnchorNum() + increase;
        String key = getKey(FOLLOW_ANCHOR_NUM);
        mPreferences.edit().putInt(key, followAnchorNum).apply();
        return followAnchorNum;
    }

    public void saveSendGiftEvent(boolean flag) {
        String key = getKey(SEND_GIFT_EVENT);
        mPreferences.edit().putBoolean(key, flag).apply();
    }

    /**
     * Same pattern as saveFollowAnchorNum but with a long counter; with nothing stored the start
     * value is 0.
     */
    public long saveSendGiftNum(long increase) {
        long sendGiftNum = getSendGiftNum() + increase;
        String key = getKey(SEND_GIFT_NUM);
        mPreferences.edit().putLong(key, sendGiftNum).apply();
        return sendGiftNum;
    }

}
