/*
 * Carries a paging window plus a coordinate pair, and Gson writes each field under the key in its
 * annotation. All four values are fixed at construction and exposed only through getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of anchors near a location.
 */
public class NearbyParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;

    /**
     * No value is checked or clamped here. The offset, the limit and both coordinate doubles go
     * out exactly as passed.
     */
    public NearbyParam(int offset, int limit, double latitude, double longitude) {
        mOffset = offset;
        mLimit = limit;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        return mLimit;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
