/*
 * Gson fills the mode and the two guest lists from the keys mode, waiting and connecting. The
 * getters return the stored lists themselves, so changes made through them show up in this object.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seat queue of a party room: waiting and connected guests, with the seat mode.
 */
public class AudioGuestList {
    @SerializedName("mode")
    private int mMode;
    /**
     * Stays null when the JSON has no waiting key, so callers must check before iterating.
     */
    @SerializedName("waiting")
    private List<AudioGuest> mWaiting;
    @SerializedName("connecting")
    private List<AudioGuest> mConnecting;

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public List<AudioGuest> getWaiting() {
        return mWaiting;
    }

    public void setWaiting(List<AudioGuest> waiting) {
        mWaiting = waiting;
    }

    public List<AudioGuest> getConnecting() {
        return mConnecting;
    }

    public void setConnecting(List<AudioGuest> connecting) {
        mConnecting = connecting;
    }
}
