/*
 * Carries a user's uid and avatar from the "uid" and "head" keys, plus a followed flag that has no
 * @SerializedName and changes through setFollowed.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveFollow {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("head")
    private String mAvatar;
    private boolean mFollowed;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * Read through followed() rather than an is-prefixed getter; it stays false until setFollowed
     * changes it.
     */
    public boolean followed() {
        return mFollowed;
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }
}
