/*
 * Gson target pairing a UserBase from the key user with a chat ban end time from the key
 * banChatEndTime.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user and the user's chat ban end time.
 */
public class SimpleUserInfo {
    @SerializedName("user")
    private UserBase mUserBase;
    /**
     * A long value that stays 0 when the key is missing.
     */
    @SerializedName("banChatEndTime")
    private long mBanChatEndTime;

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public long getBanChatEndTime() {
        return mBanChatEndTime;
    }

    public void setBanChatEndTime(long banChatEndTime) {
        mBanChatEndTime = banChatEndTime;
    }
}
