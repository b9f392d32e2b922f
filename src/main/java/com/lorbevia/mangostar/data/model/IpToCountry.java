package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The country found for the client address.
 */
public class IpToCountry {
    @SerializedName("country")
    private String mCountry;

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }
}
