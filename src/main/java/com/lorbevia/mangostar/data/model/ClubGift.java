/*
 * Gson model of the join gift: an image address and a count, both read and set as they are, with
 * the count left at 0 when its key is absent.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The gift given for joining a fans club.
 */
public class ClubGift {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("count")
    private int mCount;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
