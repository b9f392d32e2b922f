package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a user's card inside a live room.
 */
public class LiveUserInfoParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    public LiveUserInfoParam(long liveId, long userId) {
        mLiveId = liveId;
        mUserId = userId;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getUserId() {
        return mUserId;
    }
}
