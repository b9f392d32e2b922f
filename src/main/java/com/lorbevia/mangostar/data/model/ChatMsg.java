/*
 * Plain record of one stored message with no logic. Every field is read and written through a
 * getter and setter pair, with no checks on null or range.
 */
package com.lorbevia.mangostar.data.model;

import com.lorbevia.mangostar.data.im.payload.PayloadType;

/**
 * A stored chat message. ownerUid is the logged-in user the record belongs to, uid the other party;
 * state holds a State ordinal, so the order of State must not change.
 */
public class ChatMsg {
    private long mUid;
    private long mOwnerUid;
    private PayloadType mPayloadType;
    private String mText;
    private String mTextInList;
    private long mTime;
    /**
     * Starts false on a new instance and changes only through setRead.
     */
    private boolean mRead;
    /**
     * True when the owner sent the message, false when it came from uid.
     */
    private boolean mMe;
    /**
     * Holds State.ordinal(): UPLOADING is 0, SUCCEED is 1 and FAILED is 2. A failed message is
     * stored as 2.
     */
    private int mState;
    private String mMangoUrl;
    private String mImgUrl;
    private String mAnchorName;
    private String mAnchorAvatar;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public long getOwnerUid() {
        return mOwnerUid;
    }

    public void setOwnerUid(long ownerUid) {
        mOwnerUid = ownerUid;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getTextInList() {
        return mTextInList;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public boolean isMe() {
        return mMe;
    }

    public void setMe(boolean me) {
        mMe = me;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getAnchorName() {
        return mAnchorName;
    }

    public void setAnchorName(String anchorName) {
        mAnchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return mAnchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        mAnchorAvatar = anchorAvatar;
    }


    /**
     * Send state of a message. Stored by ordinal.
     */
    public enum State {
        /**
         * Appending a constant keeps stored values valid. Inserting one in the middle shifts them:
         * a PENDING placed before SUCCEED would turn every stored 1 into PENDING.
         */
        UPLOADING, SUCCEED, FAILED
    }
}
