/*
 * Plain holder for one conversation row, with no JSON annotations and no logic. Each getter
 * returns the stored value, and each setter replaces it without checks.
 */
package com.lorbevia.mangostar.data.model;

import java.util.List;

/**
 * One conversation of the message list: the other party, the last message text and the number of
 * unread messages.
 */
public class ChatListInfo {
    /**
     * The other party's id. It is 0 until setUid is called.
     */
    private long mUid;
    private String mName;
    private String mAvatar;
    private String mGender;
    /**
     * The getter returns this same list, not a copy. It is null until set.
     */
    private List<String> mLabels;
    private String mTextInList;
    /**
     * A primitive int, so a new row shows 0 unread until setUnreadCount is called.
     */
    private int mUnreadCount;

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

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public String getTextInList() {
        return mTextInList;
    }

    public void setTextInList(String textInList) {
        mTextInList = textInList;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
