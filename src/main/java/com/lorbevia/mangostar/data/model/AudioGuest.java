package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One guest in the party room seat queue (waiting or connected).
 */
public class AudioGuest {
    @SerializedName("uid")
    private long mUid;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }
}
