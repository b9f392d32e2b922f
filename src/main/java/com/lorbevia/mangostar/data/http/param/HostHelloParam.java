/*
 * An immutable body holding the live id and the guest's uid, both set once in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the host's hello to a connected guest.
 */
public class HostHelloParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("guestUid")
    private long mGuestUid;

    /**
     * Both ids are longs with no check, so passing them in the wrong order compiles and names the
     * wrong user.
     */
    public HostHelloParam(long liveId, long guestUid) {
        mLiveId = liveId;
        mGuestUid = guestUid;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getGuestUid() {
        return mGuestUid;
    }
}
