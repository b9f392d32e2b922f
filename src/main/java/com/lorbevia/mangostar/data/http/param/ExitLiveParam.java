package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for leaving a live room.
 */
public class ExitLiveParam {
    @SerializedName("liveId")
    private long mLiveId;

    public ExitLiveParam(long liveId) {
        mLiveId = liveId;
    }

    public long getLiveId() {
        return mLiveId;
    }
}
