package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body muting a user's chat in a live room.
 */
public class ForbidParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    public ForbidParam(long liveId, long userId) {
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
