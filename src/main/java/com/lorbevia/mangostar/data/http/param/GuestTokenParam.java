package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a guest's RTC token in a party room.
 */
public class GuestTokenParam {
    @SerializedName("liveId")
    private long mLiveId;

    public GuestTokenParam(long liveId) {
        mLiveId = liveId;
    }

    public long getLiveId() {
        return mLiveId;
    }
}
