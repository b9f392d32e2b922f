package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * One receiver of a party-room gift (AudioGift): uid and name.
 */
public class TargetUser {
    @SerializedName("tuuid")
    private long mTuuid;
    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    public long getTuuid() {
        return mTuuid;
    }
}
