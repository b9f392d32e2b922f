package com.lorbevia.mangostar.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * A super mango sent to the anchor: the sender's uid and avatar.
 */
public class BlindboxSend {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("avatar")
    private String mAvatar;

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }
}
