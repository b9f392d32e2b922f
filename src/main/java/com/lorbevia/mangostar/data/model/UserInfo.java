/*
 * Holds a user's profile as the server sends it: follower, following and gift counts, nested user,
 * detail, privacy, live, clan and relation objects, a mute end time, host role and level, and two
 * Contribution objects. Gson fills each field from the JSON key named in its @SerializedName. The
 * Parcelable half lets the whole object graph be passed between Android components. writeToParcel
 * and the Parcel constructor must walk the fields in one shared order, and each nested Parcelable
 * is read back with its own type's class loader.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    /**
     * 不是主播
     */
    public static final int HOST_NONE = 0;
    /**
     * 普通主播
     */
    public static final int HOST_LIVE = 1;
    /**
     * Party 主播
     */
    public static final int HOST_PARTY = 1 << 1;
    /**
     * 普通主播和Party主播
     */
    public static final int HOST_ALL = HOST_LIVE | HOST_PARTY;

    /**
     * Counts are longs, so Gson accepts JSON numbers beyond the int range; an absent key leaves 0.
     */
    @SerializedName("fansCount")
    private long mFansCount;

    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("giftReceiveCount")
    private long mGiftReceiveCount;

    @SerializedName("giftSendCount")
    private long mGiftSendCount;

    /**
     * Nested objects stay null when their JSON key is absent or null, and the parcel code carries
     * that null through writeParcelable and readParcelable.
     */
    @SerializedName("relation")
    private Relation mRelation;

    @SerializedName("user")
    private UserBase mUserBase;

    @SerializedName("detail")
    private UserDetail mUserDetail;

    @SerializedName("privacy")
    private UserPrivacy mUserPrivacy;

    @SerializedName("live")
    private Live mLive;

    @SerializedName("clanInfo")
    private Family mClanInfo;

    @SerializedName("bind")
    private boolean mBind;

    // 禁言结束时间
    @SerializedName("beenMutedTime")
    private long mBanChatEndTime;

    /**
     * Compared with the HOST_ constants, which are bit flags: HOST_LIVE is 1, HOST_PARTY is 1 << 1
     * = 2, and HOST_ALL is 1 | 2 = 3, so a user who is both kinds of host holds 3, and (3 &
     * HOST_PARTY) != 0 is true.
     */
    @SerializedName("hostType")
    private int mHostType;

    /**
     * Read from the JSON key grade and kept as a String; HostLevel.valueOf would accept only the
     * exact names S, A, B or C.
     */
    @SerializedName("grade")
    private String mHostLevel;

    private Contribution mFansTop;

    private Contribution mContribution;

    /**
     * Read from the key anchor and stored apart from mHostType; nothing in this class keeps the
     * two in step.
     */
    @SerializedName("anchor")
    private boolean mAnchor;

    /**
     * Gson calls this no-argument constructor, so any key absent from the JSON leaves its field at
     * the Java default of 0, false or null.
     */
    public UserInfo() {
    }

    /**
     * Backed by the JSON key beenMutedTime; the raw long is returned as sent, with no conversion
     * here.
     */
    public long getBanChatEndTime() {
        return mBanChatEndTime;
    }

    public Family getClanInfo() {
        return mClanInfo;
    }

    public Contribution getContribution() {
        return mContribution;
    }

    public long getFansCount() {
        return mFansCount;
    }

    public Contribution getFansTop() {
        return mFansTop;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getGiftReceiveCount() {
        return mGiftReceiveCount;
    }

    public long getGiftSendCount() {
        return mGiftSendCount;
    }

    public String getHostLevel() {
        return mHostLevel;
    }

    public int getHostType() {
        return mHostType;
    }

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return mUserPrivacy;
    }

    public boolean isAnchor() {
        return mAnchor;
    }

    public boolean isBind() {
        return mBind;
    }

    public void setAnchor(boolean anchor) {
        mAnchor = anchor;
    }

    public void setBanChatEndTime(long banChatEndTime) {
        mBanChatEndTime = banChatEndTime;
    }

    public void setBind(boolean bind) {
        mBind = bind;
    }

    public void setClanInfo(Family clanInfo) {
        mClanInfo = clanInfo;
    }

    public void setContribution(Contribution contribution) {
        mContribution = contribution;
    }

    public void setFansCount(long fansCount) {
        mFansCount = fansCount;
    }

    public void setFansTop(Contribution fansTop) {
        mFansTop = fansTop;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        mGiftReceiveCount = giftReceiveCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        mGiftSendCount = giftSendCount;
    }

    public void setHostLevel(String hostLevel) {
        mHostLevel = hostLevel;
    }

    public void setHostType(int hostType) {
        mHostType = hostType;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public void setUserDetail(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        mUserPrivacy = userPrivacy;
    }

    public enum HostLevel {
        S, A, B, C
    }

    /**
     * No file descriptors are written into the parcel, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor reads the same 17 values in the
     * same sequence, which differs from field declaration order, with mContribution right after
     * mClanInfo and mFansTop last. Adding, removing or moving one write without the matching read
     * shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mFansCount);
        dest.writeLong(this.mFollowCount);
        dest.writeLong(this.mGiftReceiveCount);
        dest.writeLong(this.mGiftSendCount);
        // writeParcelable records the object's class before its contents, so a null field goes out
        // as a null marker and comes back as null.
        dest.writeParcelable(this.mRelation, flags);
        dest.writeParcelable(this.mUserBase, flags);
        dest.writeParcelable(this.mUserDetail, flags);
        dest.writeParcelable(this.mUserPrivacy, flags);
        dest.writeParcelable(this.mLive, flags);
        dest.writeParcelable(this.mClanInfo, flags);
        dest.writeParcelable(this.mContribution, flags);
        // Booleans go out as a byte, true as 1 and false as 0, matching the != 0 test in the
        // Parcel constructor.
        dest.writeByte(this.mAnchor ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mBind ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mBanChatEndTime);
        dest.writeInt(this.mHostType);
        dest.writeString(this.mHostLevel);
        dest.writeParcelable(this.mFansTop, flags);
    }

    /**
     * Each readParcelable is given the nested type's class loader so Android can find that type's
     * CREATOR while rebuilding it.
     */
    protected UserInfo(Parcel in) {
        this.mFansCount = in.readLong();
        this.mFollowCount = in.readLong();
        this.mGiftReceiveCount = in.readLong();
        this.mGiftSendCount = in.readLong();
        this.mRelation = in.readParcelable(Relation.class.getClassLoader());
        this.mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        this.mUserDetail = in.readParcelable(UserDetail.class.getClassLoader());
        this.mUserPrivacy = in.readParcelable(UserPrivacy.class.getClassLoader());
        this.mLive = in.readParcelable(Live.class.getClassLoader());
        this.mClanInfo = in.readParcelable(Family.class.getClassLoader());
        this.mContribution = in.readParcelable(Contribution.class.getClassLoader());
        this.mAnchor = in.readByte() != 0;
        this.mBind = in.readByte() != 0;
        this.mBanChatEndTime = in.readLong();
        this.mHostType = in.readInt();
        this.mHostLevel = in.readString();
        this.mFansTop = in.readParcelable(Contribution.class.getClassLoader());
    }

    /**
     * Android looks up this static field named CREATOR to rebuild UserInfo objects, and newArray
     * lets it allocate typed arrays when a parcel holds several.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
