package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the gifts or bag items usable in a room.
 */
public class GiftParam {
    @SerializedName("roomId")
    private long mRoomId;

    public GiftParam(long roomId) {
        mRoomId = roomId;
    }

    public long getRoomId() {
        return mRoomId;
    }
}
