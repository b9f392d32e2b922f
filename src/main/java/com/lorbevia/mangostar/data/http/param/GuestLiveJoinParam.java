/*
 * An immutable body whose live id and victory flag are set once in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body applying to join a live as a guest.
 */
public class GuestLiveJoinParam {
    @SerializedName("liveId")
    private long mLiveId;
    /**
     * A primitive boolean, so it is always serialized, as false unless the caller passes true.
     */
    @SerializedName("victory")
    private boolean mVictory;

    public GuestLiveJoinParam(long liveId, boolean victory) {
        mLiveId = liveId;
        mVictory = victory;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public boolean isVictory() {
        return mVictory;
    }
}
