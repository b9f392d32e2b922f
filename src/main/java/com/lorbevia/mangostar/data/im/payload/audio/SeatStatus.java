package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.AudioSeat;

import java.util.List;

/**
 * Seat layout of a party room: the seat count (maxPosition) and each seat's mute state.
 */
public class SeatStatus {
    @SerializedName("maxPosition")
    private int mMaxPosition;
    @SerializedName("rtcStatusList")
    private List<AudioSeat> mRtcStatusList;

    public int getMaxPosition() {
        return mMaxPosition;
    }

    public List<AudioSeat> getRtcStatusList() {
        return mRtcStatusList;
    }
}
