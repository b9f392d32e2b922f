package com.lorbevia.mangostar.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * State of a running PK: both anchors with their scores, the seconds left, and the result once it is
 * decided (null while the PK runs).
 */
public class PkBoard {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("self")
    private PkUser mSelf;
    @SerializedName("opponent")
    private PkUser mOpponent;
    @SerializedName("countdown")
    private long mCountdown;
    @SerializedName("result")
    private PkResult.Result mResult;

    public long getCountdown() {
        return mCountdown;
    }

    public PkUser getOpponent() {
        return mOpponent;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkResult.Result getResult() {
        return mResult;
    }

    public PkUser getSelf() {
        return mSelf;
    }
}
