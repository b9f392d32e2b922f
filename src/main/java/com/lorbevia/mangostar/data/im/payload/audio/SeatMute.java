package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * The receiving user's seat was muted (mute set) or unmuted by the room.
 */
public class SeatMute {
    @SerializedName("mute")
    private boolean mMute;

    public boolean isMute() {
        return mMute;
    }
}
