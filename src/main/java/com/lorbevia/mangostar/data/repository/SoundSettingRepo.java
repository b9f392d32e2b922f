package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * Sound settings of the live rooms, in the "sound_setting" preferences file: whether room sound is
 * muted, and whether the lucky-gift sound is switched off (luckyTimes true means off). Both are off
 * until set.
 */
public class SoundSettingRepo {
    private static final String SOUND_SETTING = "sound_setting";
    private static final String KEY_SOUND_MUTE = "sound_mute";
    private static final String KEY_LUCKY_TIMES = "lucky_times";

    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(SOUND_SETTING, Context.MODE_PRIVATE);

    public static SoundSettingRepo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getLuckyTimes() {
        return mPreferences.getBoolean(KEY_LUCKY_TIMES, false);
    }

    public boolean getSoundMute() {
        return mPreferences.getBoolean(KEY_SOUND_MUTE, false);
    }

    public void setLuckyTimes(boolean luckyTimes) {
        mPreferences.edit().putBoolean(KEY_LUCKY_TIMES, luckyTimes).apply();
    }

    public void setSoundMute(boolean soundMute) {
        mPreferences.edit().putBoolean(KEY_SOUND_MUTE, soundMute).apply();
    }

    private static class SingletonHolder {
        private static final SoundSettingRepo INSTANCE = new SoundSettingRepo();
    }
}
