/*
 * An immutable body holding the live id and the target user id, both set once in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body removing a user from a live room.
 */
public class KickParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    /**
     * The argument order is liveId then userId. Both are longs, so swapping them compiles and
     * targets the wrong user.
     */
    public KickParam(long liveId, long userId) {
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
