package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming a live room and a guest user in it.
 */
public class LiveTargetUserParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("guestId")
    private long mGuestId;

    public LiveTargetUserParam(long liveId, long guestId) {
        mLiveId = liveId;
        mGuestId = guestId;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getGuestId() {
        return mGuestId;
    }
}
