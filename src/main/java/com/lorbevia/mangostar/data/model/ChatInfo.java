package com.lorbevia.mangostar.data.model;

import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.ui.msg.adapter.ChatViewType;

/**
 * One message of a chat as the chat screen shows it. uid is the other party of the chat; me marks a
 * message the current user sent; state is a ChatMsg.State ordinal; id is the stored message id.
 */
public class ChatInfo {
    private int mId;
    private long mUid;
    private String mName;
    private String mAvatar;
    private PayloadType mPayloadType;
    private String mText;
    private String mTextInList;
    private long mTime;
    private boolean mMe;
    private int mState;
    private String mMangoUrl;
    private String mImgUrl;
    private String mAnchorName;
    private String mAnchorAvatar;

    public int getId() {
        return mId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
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
     * Ids come from the message store as long; the chat screen keeps them as int.
     */
    public void setId(long id) {
        mId = (int) id;
    }

    /**
     * The row kind ChatAdapter shows this message as: from the payload type, and for user messages
     * from who sent it.
     */
    public ChatViewType getChatViewType() {
        if (mPayloadType == null) {
            return mMe ? ChatViewType.TEXT_SELF : ChatViewType.TEXT_OTHERS;
        }
        switch (mPayloadType) {
            case ACTIVITY:
                return ChatViewType.ACTIVITY;
            case OFFICIAL:
                return ChatViewType.OFFICIAL;
            case OFFICIAL_BROADCASTING:
                return ChatViewType.OFFICIAL_BROADCAST;
            case USER_GIFT:
                return mMe ? ChatViewType.GIFT_SELF : ChatViewType.GIFT_OTHERS;
            case USER_IMG:
                return mMe ? ChatViewType.IMG_SELF : ChatViewType.IMG_OTHERS;
            case USER_TEXT_WITH_JUMP:
                return ChatViewType.CLAN_INVITATION;
            case USER_TEXT_WARN:
                return ChatViewType.MSG_WARN;
            default:
                return mMe ? ChatViewType.TEXT_SELF : ChatViewType.TEXT_OTHERS;
        }
    }
}
