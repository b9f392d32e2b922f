/*
 * Records in the guide preferences file whether the live-slide guide has been read, keyed by
 * Guide.LIVE_SLIDE's string form. hadReadGuideOfLiveSlide reports false until readGuideOfLiveSlide
 * has been called.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.Guide;

public class GuideRepo {
    private static final String GUIDE = "guide";
    private SharedPreferences mPreferences;

    public GuideRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(GUIDE, Context.MODE_PRIVATE);
    }

    public boolean hadReadGuideOfLiveSlide() {
        return mPreferences.getBoolean(Guide.LIVE_SLIDE.toString(), false);
    }

    /**
     * Only ever writes true and nothing here resets it, so once set the guide is treated as read
     * from then on.
     */
    public void readGuideOfLiveSlide() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(Guide.LIVE_SLIDE.toString(), true);
        editor.apply();
    }
}
