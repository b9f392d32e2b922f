/*
 * Gson model for one user's profile: base, privacy and detail objects, a relation, a clan record,
 * a host type and grade, four counters and three permission flags. Fields are set from JSON keys
 * and exposed through plain getters and setters. Nothing is computed here, so a missing key leaves
 * its field at null, 0 or false.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveUserInfo {
    // 返回的用户信息
    @SerializedName("user") private UserBase mUserBase;
    /**
     * Privacy and detail are separate nested objects; either one is null if the server omits its
     * key.
     */
    @SerializedName("privacy") private UserPrivacy mUserPrivacy;
    @SerializedName("detail") private UserDetail mUserDetail;
    @SerializedName("relation") private Relation mRelation;
    /**
     * The JSON key is clanInfo while the type is Family; the accessors use the clan wording.
     */
    @SerializedName("clanInfo") private Family mClanInfo;
    /**
     * Host type arrives as a bare int whose values are not defined in this class.
     */
    @SerializedName("hostType") private int mHostType;
    /**
     * The JSON key grade is exposed as host level and kept as a String, not a number.
     */
    @SerializedName("grade") private String mHostLevel;

    // 关注数
    @SerializedName("followCount") private long mFollowCount;
    // 粉丝数
    @SerializedName("fansCount") private long mFansCount;
    // 送出礼物数
    @SerializedName("giftSendCount") private long mGiftSendCount;
    // 收到礼物数
    @SerializedName("giftReceiveCount") private long mGiftReceiveCount;

    // 是否有管理员权限，普管
    @SerializedName("admin") private boolean mHasAdminPermission;
    // 是否有禁言权限，禁言聊天
    @SerializedName("forbid") private boolean mHasForbidPermission;
    // 是否有踢人权限，踢
    @SerializedName("kick") private boolean mHasKickPermission;

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public UserPrivacy getUserPrivacy() {
        return mUserPrivacy;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        mUserPrivacy = userPrivacy;
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public Family getClanInfo() {
        return mClanInfo;
    }

    public void setClanInfo(Family clanInfo) {
        mClanInfo = clanInfo;
    }

    public int getHostType() {
        return mHostType;
    }

    public void setHostType(int hostType) {
        mHostType = hostType;
    }

    public String getHostLevel() {
        return mHostLevel;
    }

    public void setHostLevel(String hostLevel) {
        mHostLevel = hostLevel;
    }

    /**
     * The four counters are longs and read 0 when their key is absent.
     */
    public long getFollowCount() {
        return mFollowCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public long getFansCount() {
        return mFansCount;
    }

    public void setFansCount(long fansCount) {
        mFansCount = fansCount;
    }

    public long getGiftSendCount() {
        return mGiftSendCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        mGiftSendCount = giftSendCount;
    }

    public long getGiftReceiveCount() {
        return mGiftReceiveCount;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        mGiftReceiveCount = giftReceiveCount;
    }

    /**
     * The three permission getters use a has prefix instead of is. Each returns the flag Gson
     * read, or false if the key was absent.
     */
    public boolean hasAdminPermission() {
        return mHasAdminPermission;
    }

    public void setHasAdminPermission(boolean hasAdminPermission) {
        mHasAdminPermission = hasAdminPermission;
    }

    public boolean hasForbidPermission() {
        return mHasForbidPermission;
    }

    public void setHasForbidPermission(boolean hasForbidPermission) {
        mHasForbidPermission = hasForbidPermission;
    }

    public boolean hasKickPermission() {
        return mHasKickPermission;
    }

    public void setHasKickPermission(boolean hasKickPermission) {
        mHasKickPermission = hasKickPermission;
    }
}
