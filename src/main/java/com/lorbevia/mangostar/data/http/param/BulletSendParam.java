/*
 * An immutable body: the constructor fixes text, type, anchor id and room id, and the getters
 * return them unchanged.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for sending a bullet (barrage) message in a room.
 */
public class BulletSendParam {
    @SerializedName("text")
    private String mText;
    @SerializedName("type")
    private String mType;
    @SerializedName("anchorId")
    private long mAnchorId;
    @SerializedName("roomId")
    private long mRoomId;

    /**
     * Both ids are primitives, so they are always serialized, even as 0. Under Gson's default
     * settings, a null text or type is left out of the JSON.
     */
    public BulletSendParam(String text, String type, long anchorId, long roomId) {
        mText = text;
        mType = type;
        mAnchorId = anchorId;
        mRoomId = roomId;
    }

    public String getText() {
        return mText;
    }

    public String getType() {
        return mType;
    }

    public long getAnchorId() {
        return mAnchorId;
    }

    public long getRoomId() {
        return mRoomId;
    }
}
