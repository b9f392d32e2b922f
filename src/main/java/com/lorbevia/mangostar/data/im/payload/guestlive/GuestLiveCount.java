/*
 * Gson holder for two counters read from the "connecting" and "waiting" keys; a key missing from
 * the JSON leaves its field at 0, and the setters overwrite either value.
 */
package com.lorbevia.mangostar.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

public class GuestLiveCount {
    @SerializedName("connecting")
    private int mConnectingCount;
    @SerializedName("waiting")
    private int mWaitingCount;

    public int getConnectingCount() {
        return mConnectingCount;
    }

    public int getWaitingCount() {
        return mWaitingCount;
    }

    public void setConnectingCount(int connectingCount) {
        mConnectingCount = connectingCount;
    }

    public void setWaitingCount(int waitingCount) {
        mWaitingCount = waitingCount;
    }
}
