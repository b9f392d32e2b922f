package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a guest's hello in a party room.
 */
public class GuestParam {
    @SerializedName("liveId")
    private long mLiveId;

    public GuestParam(long liveId) {
        mLiveId = liveId;
    }

    public long getLiveId() {
        return mLiveId;
    }
}
