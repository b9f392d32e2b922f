package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A gift in the user's bag after a send, with the number left.
 */
public class GiftBag {
    @SerializedName("count")
    private long mCount;

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }
}
