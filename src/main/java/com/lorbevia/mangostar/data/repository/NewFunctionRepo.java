package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * "New feature" flags in the "new_function" preferences file. Badges and guides are on until the
 * user has seen them (set false); the debug switch is off until turned on. The first-recharge entry
 * keeps the time it was last shown, so it shows at most once a day.
 */
public class NewFunctionRepo {
    private static final String NEW_FUNCTION = "new_function";
    private static final String KEY_ROOM_INFO_SETTING = "room_info_setting";
    private static final String KEY_CLICK_SEAT_GUIDE = "click_seat_guide";
    private static final String KEY_CLICK_JOIN_GUIDE = "click_join_guide";
    private static final String KEY_FIRST_RECHARGE_TIME = "first_recharge_time";
    private static final String KEY_VIP_DIAMOND = "vip_diamond";
    private static final String KEY_WITHDRAW_NEW = "withdraw_new";
    private static final String KEY_CERTIFIED_NEW = "certified_new";
    private static final String KEY_WISH_LIST_NEW = "wish_list_new";
    private static final String KEY_STICKY_NEW = "sticky_new";
    private static final String KEY_EFFECT_NEW = "effect_new";
    private static final String KEY_AUDIO_ALLOT = "audio_allot";
    private static final String KEY_DEBUG_ENABLE = "debug_enable";

    private final SharedPreferences mPreferences;

    public NewFunctionRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(NEW_FUNCTION, Context.MODE_PRIVATE);
    }

    public boolean getRoomInfoSetting() {
        return mPreferences.getBoolean(KEY_ROOM_INFO_SETTING, true);
    }

    public void setRoomInfoSetting(boolean show) {
        putBoolean(KEY_ROOM_INFO_SETTING, show);
    }

    public boolean getClickSeatGuide() {
        return mPreferences.getBoolean(KEY_CLICK_SEAT_GUIDE, true);
    }

    public void setClickSeatGuide(boolean show) {
        putBoolean(KEY_CLICK_SEAT_GUIDE, show);
    }

    public boolean getClickJoinGuide() {
        return mPreferences.getBoolean(KEY_CLICK_JOIN_GUIDE, true);
    }

    public void setClickJoinGuide(boolean show) {
        putBoolean(KEY_CLICK_JOIN_GUIDE, show);
    }

    /**
     * The time (milliseconds) the first-recharge page was last shown, 0 if never. Callers compare
     * it with now to show the page at most once a day.
     */
    public long isFirstRechargeEnable() {
        return mPreferences.getLong(KEY_FIRST_RECHARGE_TIME, 0L);
    }

    /**
     * true records now as the time the page was shown; false clears it.
     */
    public void setFirstRechargeEnable(boolean shown) {
        mPreferences.edit().putLong(KEY_FIRST_RECHARGE_TIME, shown ? System.currentTimeMillis() : 0L).apply();
    }

    public boolean getVipDiamond() {
        return mPreferences.getBoolean(KEY_VIP_DIAMOND, true);
    }

    public void setVipDiamond(boolean show) {
        putBoolean(KEY_VIP_DIAMOND, show);
    }

    public boolean getWithDrawNew() {
        return mPreferences.getBoolean(KEY_WITHDRAW_NEW, true);
    }

    public void setWithDrawNew(boolean show) {
        putBoolean(KEY_WITHDRAW_NEW, show);
    }

    public boolean getCertifiedNew() {
        return mPreferences.getBoolean(KEY_CERTIFIED_NEW, true);
    }

    public void setCertifiedNew(boolean show) {
        putBoolean(KEY_CERTIFIED_NEW, show);
    }

    public boolean getWishListNew() {
        return mPreferences.getBoolean(KEY_WISH_LIST_NEW, true);
    }

    public void setKeyWishListNew(boolean show) {
        putBoolean(KEY_WISH_LIST_NEW, show);
    }

    public boolean getStickyNew() {
        return mPreferences.getBoolean(KEY_STICKY_NEW, true);
    }

    public void setKeyStickyNew(boolean show) {
        putBoolean(KEY_STICKY_NEW, show);
    }

    public boolean getEffectNew() {
        return mPreferences.getBoolean(KEY_EFFECT_NEW, true);
    }

    public void setKeyEffectNew(boolean show) {
        putBoolean(KEY_EFFECT_NEW, show);
    }

    public boolean getAudioAllot() {
        return mPreferences.getBoolean(KEY_AUDIO_ALLOT, true);
    }

    public void setAudioAllot(boolean show) {
        putBoolean(KEY_AUDIO_ALLOT, show);
    }

    public boolean debugEnable() {
        return mPreferences.getBoolean(KEY_DEBUG_ENABLE, false);
    }

    public void setDebugEnable(boolean enable) {
        putBoolean(KEY_DEBUG_ENABLE, enable);
    }

    private void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
