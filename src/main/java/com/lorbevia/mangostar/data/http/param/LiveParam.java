/*
 * An immutable body holding one live id, set by the constructor and always serialized because it
 * is a primitive long.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one live room.
 */
public class LiveParam {
    @SerializedName("liveId")
    private long mLiveId;

    public LiveParam(long liveId) {
        mLiveId = liveId;
    }

    public long getLiveId() {
        return mLiveId;
    }
}
