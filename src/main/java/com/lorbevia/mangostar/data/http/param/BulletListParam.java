package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the bullet (barrage) options of a room.
 */
public class BulletListParam {
    @SerializedName("roomId")
    private long mRoomId;

    public BulletListParam(long roomId) {
        mRoomId = roomId;
    }

    public long getRoomId() {
        return mRoomId;
    }
}
