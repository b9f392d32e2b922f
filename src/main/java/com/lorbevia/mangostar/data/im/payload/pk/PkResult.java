package com.lorbevia.mangostar.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a PK for the receiving anchor (WIN, LOSE or TIE) and the seconds the result stays on
 * the board.
 */
public class PkResult {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("result")
    private Result mResult;
    @SerializedName("countdown")
    private long mCountdown;

    public PkResult() {

    }

    public long getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public Result getResult() {
        return mResult;
    }

    public void setCountdown(long countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setResult(Result result) {
        mResult = result;
    }

    public enum Result {
        WIN,
        LOSE,
        TIE
    }
}
