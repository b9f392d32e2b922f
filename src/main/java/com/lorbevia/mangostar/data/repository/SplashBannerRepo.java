package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.Banner;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Splash-screen ad banners, kept as a JSON list in the "splash_banner" preferences file. The splash
 * shows the first one only when its image is already cached.
 */
public class SplashBannerRepo {
    private static final String SPLASH_BANNER = "splash_banner";
    private static final String KEY_BANNERS = "banners";

    private final SharedPreferences mPreferences;

    public SplashBannerRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(SPLASH_BANNER, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no banners are stored.
     */
    public List<Banner> loadBanners() {
        String json = mPreferences.getString(KEY_BANNERS, null);
        if (json == null) {
            return null;
        }
        Type listType = new TypeToken<List<Banner>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * Meant to request the splash banners from the server, store them and cache their images. No
     * service in data.http.service declares a splash-banner endpoint, so this sends nothing yet.
     */
    public void fetch() {
    }
}
