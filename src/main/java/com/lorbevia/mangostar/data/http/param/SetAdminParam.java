package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body granting or revoking a user's admin role in a live room.
 */
public class SetAdminParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;
    @SerializedName("admin")
    private boolean mAdmin;

    public SetAdminParam(long liveId, long userId, boolean admin) {
        mLiveId = liveId;
        mUserId = userId;
        mAdmin = admin;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getUserId() {
        return mUserId;
    }

    public boolean isAdmin() {
        return mAdmin;
    }
}
