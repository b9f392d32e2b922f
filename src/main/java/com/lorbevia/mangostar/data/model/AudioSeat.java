package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Mute and shut (locked) state of the seat at a position of the party room seat view.
 */
public class AudioSeat {
    @SerializedName("position")
    private int mPosition;
    @SerializedName("mute")
    private boolean mMute;
    @SerializedName("shut")
    private boolean mShut;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isShut() {
        return mShut;
    }

    public void setShut(boolean shut) {
        mShut = shut;
    }
}
