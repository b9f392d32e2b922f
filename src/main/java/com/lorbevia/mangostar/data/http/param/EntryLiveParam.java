package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;

/**
 * Request body for entering a live room. from tells where the user came from; force confirms a
 * paid or timed entry.
 */
public class EntryLiveParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("from")
    private LiveRouterFrom mFrom;
    @SerializedName("force")
    private boolean mForce;

    public EntryLiveParam(long liveId) {
        mLiveId = liveId;
    }

    public EntryLiveParam(long liveId, LiveRouterFrom from) {
        mLiveId = liveId;
        mFrom = from;
    }

    public EntryLiveParam(long liveId, boolean force) {
        mLiveId = liveId;
        mForce = force;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public LiveRouterFrom getFrom() {
        return mFrom;
    }

    public boolean isForce() {
        return mForce;
    }
}
