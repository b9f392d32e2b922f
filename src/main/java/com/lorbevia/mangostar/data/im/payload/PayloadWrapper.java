package com.lorbevia.mangostar.data.im.payload;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.ChatUser;

/**
 * Envelope of one IM message: its type, its typed body, the send time in milliseconds, the uid of
 * the anchor whose room it belongs to (0 for messages outside a room) and, for private chat, the
 * sender. Screens also build wrappers locally to put tips on the public screen.
 */
public class PayloadWrapper<T> {
    @SerializedName("payloadType")
    private PayloadType mPayloadType;
    @SerializedName("payload")
    private T mPayload;
    @SerializedName("time")
    private long mTime;
    @SerializedName("anchorUid")
    private long mAnchorUid;
    @SerializedName("user")
    private ChatUser mUser;

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public T getPayload() {
        return mPayload;
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        mAnchorUid = anchorUid;
    }

    /**
     * The sender of a private chat message; null for room messages.
     */
    public ChatUser getUser() {
        return mUser;
    }
}
