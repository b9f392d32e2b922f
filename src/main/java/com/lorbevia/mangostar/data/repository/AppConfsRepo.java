package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;

import java.util.List;

/**
 * The app configuration handed out by the server, kept as JSON in the "app_confs" preferences file,
 * with the risk token from the Turing SDK and the last home tab used. Each instance reads the file
 * afresh, so a new AppConfsRepo always sees the latest saved config.
 */
public class AppConfsRepo {
    private static final String APP_CONFS = "app_confs";
    private static final String KEY_CONFS = "confs";
    private static final String KEY_TURING_TOKEN = "turing_token";
    private static final String KEY_LATEST_USE_TAB = "latest_use_tab";

    private final SharedPreferences mPreferences;

    public AppConfsRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(APP_CONFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until a config has been saved.
     */
    public AppConfs getConfs() {
        String json = mPreferences.getString(KEY_CONFS, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, AppConfs.class);
    }

    public void updateConfig(AppConfs appConfs) {
        mPreferences.edit().putString(KEY_CONFS, new Gson().toJson(appConfs)).apply();
    }

    /**
     * Meant to request the config from the server and store it through updateConfig. No service in
     * data.http.service declares a config endpoint, so this sends nothing yet; the config is stored
     * only from the login reply (LoginViewModel.updateAppConfig).
     */
    public void fetch() {
    }

    /**
     * The heads of the stored config's "hot" area (criteriaDos), each labelled "hot" as the hot
     * list's own area handling does; null without a config or without such an area.
     */
    public List<AreaHead> loadArea() {
        AppConfs confs = getConfs();
        if (confs == null || confs.getArea() == null) {
            return null;
        }
        for (Area area : confs.getArea()) {
            if (Area.AREA_POPULAR.equals(area.getLabel())) {
                List<AreaHead> heads = area.getHeadSearchDos();
                if (heads == null) {
                    return null;
                }
                for (AreaHead head : heads) {
                    head.setLabel(Area.AREA_POPULAR);
                }
                return heads;
            }
        }
        return null;
    }

    /**
     * The home tab used last, or -1 when none is stored.
     */
    public int getLatestUseTab() {
        return mPreferences.getInt(KEY_LATEST_USE_TAB, -1);
    }

    public void saveTuringToken(String token) {
        mPreferences.edit().putString(KEY_TURING_TOKEN, token).apply();
    }
}
