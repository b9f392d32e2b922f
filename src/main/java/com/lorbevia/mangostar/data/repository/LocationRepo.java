/*
 * Keeps the last known LocationInfo as Gson JSON under the location key, plus a flag for whether
 * the location dialog should still be shown. Both live in the location preferences file.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.service.lbs.LocationInfo;

public class LocationRepo {
    private static final String LOCATION = "location";
    private static final String FIRST_SHOW_LOCATION_DIALOG = "first_show_location_dialog";
    private static final String TAG = "LocationRepo";
    private SharedPreferences mPreferences;

    public LocationRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(LOCATION, Context.MODE_PRIVATE);
    }


    /**
     * With nothing saved, the "{}" fallback makes Gson return an empty LocationInfo rather than
     * null.
     */
    public LocationInfo getLocationInfo() {
        String jsonLocation = mPreferences.getString(LOCATION, "{}");
        return new Gson().fromJson(jsonLocation, LocationInfo.class);
    }

    /**
     * Writes false; showLocationDialog defaults to true, so the dialog is offered until this has
     * been called, and nothing here sets it back.
     */
    public void hideLocationDialog() {
        mPreferences.edit().putBoolean(FIRST_SHOW_LOCATION_DIALOG, false).apply();
    }

    public void save(LocationInfo locationInfo) {
        SharedPreferences.Editor editor = mPreferences.edit();
        String locationJson = new Gson().toJson(locationInfo);
        editor.putString(LOCATION, locationJson);
        editor.apply();
    }

    public boolean showLocationDialog() {
        return mPreferences.getBoolean(FIRST_SHOW_LOCATION_DIALOG, true);
    }
}
