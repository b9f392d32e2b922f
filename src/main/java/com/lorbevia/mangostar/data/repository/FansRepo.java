/*
 * Process-wide singleton storing two fans-club switches, auto-join and show-medal, in the
 * fans_club preferences file. The preferences handle is opened when the instance is created on the
 * first getInstance call, so the application instance must already exist by then.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;

public class FansRepo {
    public static final String AUTO_JOIN = "auto_join";
    public static final String FANS_CLUB = "fans_club";
    public static final String SHOW_MEDAL = "fans_show_medal";

    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(FANS_CLUB, Context.MODE_PRIVATE);

    public static FansRepo getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public boolean getAutoJoin() {
        // Defaults to true when never set, unlike show-medal, which defaults to false.
        return mPreferences.getBoolean(AUTO_JOIN, true);
    }

    public boolean getShowMedal() {
        return mPreferences.getBoolean(SHOW_MEDAL, false);
    }

    public void setAutoJoin(boolean autoJoin) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(AUTO_JOIN, autoJoin);
        editor.apply();
    }

    public void setShowMedal(boolean showMedal) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(SHOW_MEDAL, showMedal);
        editor.apply();
    }

    /**
     * The JVM initialises this holder only when getInstance first reads INSTANCE, and class
     * initialisation runs once even with concurrent callers.
     */
    private static class SingletonHolder {
        public static FansRepo INSTANCE = new FansRepo();
    }
}
