package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Chat ban of the user: end time (0 when not banned).
 */
public class RickForbid {
    @SerializedName("banChatEndTime")
    private long mBanChatEndTime;

    public long getBanChatEndTime() {
        return mBanChatEndTime;
    }

    public void setBanChatEndTime(long banChatEndTime) {
        mBanChatEndTime = banChatEndTime;
    }
}
