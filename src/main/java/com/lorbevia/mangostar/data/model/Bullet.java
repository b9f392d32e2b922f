package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bullet-comment style the viewer can send: its type, its price in jewels and how many free ones
 * the bag still holds.
 */
public class Bullet {
    @SerializedName("type")
    private String mType;
    @SerializedName("price")
    private long mPrice;
    @SerializedName("bagCount")
    private int mBagCount;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public long getPrice() {
        return mPrice;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public int getBagCount() {
        return mBagCount;
    }

    public void setBagCount(int bagCount) {
        mBagCount = bagCount;
    }
}
