package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One guest in the party room seat queue (waiting or connected); speak is false while a connected
 * guest's seat is muted.
 */
public class AudioGuest {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("speak")
    private boolean mSpeak;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public boolean isSpeak() {
        return mSpeak;
    }

    public void setSpeak(boolean speak) {
        mSpeak = speak;
    }
}
