/*
 * Live-room options filled by Gson: auto-invite, background id, mode, proportion and the
 * maxPosition value, which is exposed as the seat mode.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveOption {

    @SerializedName("autoInvite")
    private int mAutoInvite;
    @SerializedName("bgId")
    private long mBgId;
    @SerializedName("mode")
    private long mMode;
    @SerializedName("proportion")
    private long mProportion;
    /**
     * The JSON key maxPosition is stored and exposed under the name seat mode.
     */
    @SerializedName("maxPosition")
    private int mSeatMode;

    public int getAutoInvite() {
        return mAutoInvite;
    }

    public long getBgId() {
        return mBgId;
    }

    public long getMode() {
        return mMode;
    }

    public long getProportion() {
        return mProportion;
    }

    public int getSeatMode() {
        return mSeatMode;
    }

    public void setAutoInvite(int autoInvite) {
        mAutoInvite = autoInvite;
    }

    public void setBgId(long bgId) {
        mBgId = bgId;
    }

    public void setMode(long mode) {
        mMode = mode;
    }

    public void setProportion(long proportion) {
        mProportion = proportion;
    }

    public void setSeatMode(int seatMode) {
        mSeatMode = seatMode;
    }
}
