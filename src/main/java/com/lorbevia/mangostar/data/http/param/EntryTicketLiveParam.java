/*
 * An immutable body pairing a live id with a password string. Both are set once in the constructor
 * and sent as given.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for entering a password-protected live room.
 */
public class EntryTicketLiveParam {
    @SerializedName("liveId")
    private long mLiveId;
    /**
     * Passed through without trimming or checks.
     */
    @SerializedName("password")
    private String mPassword;

    public EntryTicketLiveParam(long liveId, String password) {
        mLiveId = liveId;
        mPassword = password;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public String getPassword() {
        return mPassword;
    }
}
