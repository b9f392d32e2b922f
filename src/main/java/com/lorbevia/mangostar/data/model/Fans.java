/*
 * Gson target for one fans club member row, combining the member's identity, the club nameplate
 * images and the level experience values. It is not Parcelable and has no logic: each getter
 * returns the value Gson set or a setter replaced.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One member of a fans club: the member's name, avatar and contribution value, the club nameplate
 * and the member's level progress. nextLevelExp is -1 at the top level.
 */
public class Fans {
    @SerializedName("uuid")
    private long mUuid;
    @SerializedName("nickname")
    private String mNickname;
    /**
     * Two images come from separate keys, "head" and "userHead", and this class keeps them apart
     * without choosing between them.
     */
    @SerializedName("head")
    private String mHead;
    @SerializedName("userHead")
    private String mUserHead;
    @SerializedName("value")
    private long mValue;
    @SerializedName("nameplate")
    private String mNameplate;
    @SerializedName("bgUrl")
    private String mBgUrl;
    /**
     * False when the "owner" key is absent, like every boolean Gson does not set.
     */
    @SerializedName("owner")
    private boolean mOwner;
    @SerializedName("currentLevelExp")
    private long mCurrentLevelExp;
    /**
     * A ratio of the two values, e.g. 300 / 1000 = 0.3, only makes sense when nextLevelExp is not
     * -1; at the top level 300 / -1 would give -300, so callers must check for -1 first.
     */
    @SerializedName("nextLevelExp")
    private long mNextLevelExp;

    public long getUuid() {
        return mUuid;
    }

    public void setUuid(long uuid) {
        mUuid = uuid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getHead() {
        return mHead;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public String getUserHead() {
        return mUserHead;
    }

    public void setUserHead(String userHead) {
        mUserHead = userHead;
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    public String getNameplate() {
        return mNameplate;
    }

    public void setNameplate(String nameplate) {
        mNameplate = nameplate;
    }

    public String getBgUrl() {
        return mBgUrl;
    }

    public void setBgUrl(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public boolean isOwner() {
        return mOwner;
    }

    public void setOwner(boolean owner) {
        mOwner = owner;
    }

    public long getCurrentLevelExp() {
        return mCurrentLevelExp;
    }

    public void setCurrentLevelExp(long currentLevelExp) {
        mCurrentLevelExp = currentLevelExp;
    }

    public long getNextLevelExp() {
        return mNextLevelExp;
    }

    public void setNextLevelExp(long nextLevelExp) {
        mNextLevelExp = nextLevelExp;
    }
}
