/*
 * An immutable location body whose three values are fixed by the constructor and read back through
 * the getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying the device location: city name and coordinates.
 */
public class CheckParam {
    @SerializedName("city")
    private String mCity;
    /**
     * These are primitive doubles, so latitude and longitude are always sent, even as 0.0. Under
     * Gson's defaults, only a null city can drop out of the JSON.
     */
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;

    public CheckParam(String city, double latitude, double longitude) {
        mCity = city;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getCity() {
        return mCity;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
