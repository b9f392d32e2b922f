package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body ending the user's own live.
 */
public class LiveOffParam {
    @SerializedName("liveId")
    private long mLiveId;

    public LiveOffParam(long liveId) {
        mLiveId = liveId;
    }

    public long getLiveId() {
        return mLiveId;
    }
}
