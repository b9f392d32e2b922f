/*
 * Gson model of the logged-in account: uid and token, profile strings, level and VIP data, detail
 * fields such as age, bio, covers and birthday, clan and fans group ids, and account flags. Every
 * field has a plain getter and setter with no checks, so a missing JSON key leaves null, 0 or
 * false. Unlike UserBase, it does not implement Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in user as UserManager keeps it: identity and token, profile, level and VIP, family and
 * fans club, and account flags (anchor, phone bound, first charge, chat ban end time).
 */
public class User {
    /**
     * The numeric account id; it is 0 when the JSON had no uid.
     */
    @SerializedName("uid")
    private long mUid;
    @SerializedName("token")
    private String mToken;
    /**
     * A second numeric id kept apart from uid; the two are set independently.
     */
    @SerializedName("shortId")
    private long mShortId;
    @SerializedName("name")
    private String mName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("headwear")
    private String mHeadwear;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("level")
    private int mLevel;
    @SerializedName("levelIcon")
    private String mLevelIcon;
    /**
     * Gson turns the JSON value into a Vip.Level constant by name; a value that matches no
     * constant leaves null.
     */
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    @SerializedName("vipLevelIcon")
    private String mVipLevelIcon;
    @SerializedName("age")
    private int mAge;
    @SerializedName("bio")
    private String mBio;
    /**
     * List of strings; it is null, not empty, when the JSON has no covers key.
     */
    @SerializedName("covers")
    private List<String> mCovers;
    @SerializedName("birthday")
    private long mBirthday;
    /**
     * An int, while uid, shortId and fansGroupId are longs; changing it to long would also change
     * getClanId and setClanId for callers.
     */
    @SerializedName("clanId")
    private int mClanId;
    @SerializedName("fansGroupId")
    private long mFansGroupId;
    @SerializedName("registerTime")
    private long mRegisterTime;
    @SerializedName("firstCharge")
    private boolean mFirstCharge;
    @SerializedName("anchor")
    private boolean mAnchor;
    @SerializedName("bind")
    private boolean mBind;
    @SerializedName("hostType")
    private int mHostType;
    /**
     * A long time value; 0 when the key is absent.
     */
    @SerializedName("banChatEndTime")
    private long mBanChatEndTime;

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public long getShortId() {
        return mShortId;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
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

    public String getHeadwear() {
        return mHeadwear;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public String getLevelIcon() {
        return mLevelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        mLevelIcon = levelIcon;
    }

    /**
     * This getter returns the enum itself, or null when Gson found no matching constant; its name
     * differs from the setter setVipLevel.
     */
    public Vip.Level getVipLevelEnum() {
        return mVipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public String getVipLevelIcon() {
        return mVipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        mVipLevelIcon = vipLevelIcon;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public String getBio() {
        return mBio;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this User.
     */
    public List<String> getCovers() {
        return mCovers;
    }

    /**
     * Keeps the given list reference, not a copy.
     */
    public void setCovers(List<String> covers) {
        mCovers = covers;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public void setBirthday(long birthday) {
        mBirthday = birthday;
    }

    public int getClanId() {
        return mClanId;
    }

    public void setClanId(int clanId) {
        mClanId = clanId;
    }

    public long getFansGroupId() {
        return mFansGroupId;
    }

    public void setFansGroupId(long fansGroupId) {
        mFansGroupId = fansGroupId;
    }

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public void setRegisterTime(long registerTime) {
        mRegisterTime = registerTime;
    }

    public boolean isFirstCharge() {
        return mFirstCharge;
    }

    public void setFirstCharge(boolean firstCharge) {
        mFirstCharge = firstCharge;
    }

    public boolean isAnchor() {
        return mAnchor;
    }

    public void setAnchor(boolean anchor) {
        mAnchor = anchor;
    }

    public boolean isBind() {
        return mBind;
    }

    public void setBind(boolean bind) {
        mBind = bind;
    }

    public int getHostType() {
        return mHostType;
    }

    public void setHostType(int hostType) {
        mHostType = hostType;
    }

    public long getBanChatEndTime() {
        return mBanChatEndTime;
    }

    public void setBanChatEndTime(long banChatEndTime) {
        mBanChatEndTime = banChatEndTime;
    }
}
