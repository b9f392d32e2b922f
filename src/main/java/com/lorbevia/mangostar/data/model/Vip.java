/*
 * One VIP option read by Gson, with no setters: its level, a Price kept under the name mScene, an
 * expiry time and a selected flag.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class Vip {
    @SerializedName("expireTime")
    private long mExpireTime;
    @SerializedName("price")
    private Price mScene;
    @SerializedName("selected")
    private boolean mSelected;
    /**
     * Gson matches the JSON string to a Level constant by name, so a value not among vip1 to vip3
     * becomes null.
     */
    @SerializedName("vipLevel")
    private Level mVipLevel;

    public long getExpireTime() {
        return mExpireTime;
    }

    public Price getScene() {
        return mScene;
    }

    public Level getVipLevel() {
        return mVipLevel;
    }

    public boolean selected() {
        return mSelected;
    }

    public enum Level {
        vip1, vip2, vip3
    }
}
