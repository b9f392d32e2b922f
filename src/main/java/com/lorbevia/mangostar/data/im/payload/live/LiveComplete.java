/*
 * Gson reads this room summary from keys such as "audienceCount", "closeStatus" and "scoreInfo".
 * writeToParcel and the Parcel constructor move all sixteen fields through a Parcel in one fixed
 * order, and that order is the only contract linking them: two strings, five longs, the nested
 * LiveUser, the ban fields, close status, the two messages, then the score map. Getters and
 * setters do no checks or conversions.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * End-of-live summary parsed by Gson and passed around as a Parcelable.
 */
public class LiveComplete implements Parcelable {
    /**
     * 主播主动关闭直播间
     */
    public static final int CLOSE_BY_SELF = 0;
    /**
     * 管理员关闭直播间
     */
    public static final int CLOSE_BY_ADMIN = 1;
    /**
     * 网络原因导致关闭直播间
     */
    public static final int CLOSE_BY_NETWORK = 2;
    @SerializedName("coverUrl")
    private String mCover;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("audienceCount")
    private long mAudienceCount;
    @SerializedName("diamondCount")
    private long mDiamondCount;
    @SerializedName("followCount")
    private long mFollowCount;
    /**
     * Start and stop times are stored exactly as the JSON sends them; nothing here converts units
     * or checks that stop comes after start.
     */
    @SerializedName("startTime")
    private long mStartTime;
    @SerializedName("stopTime")
    private long mStopTime;
    @SerializedName("user")
    private LiveUser mUser;
    /**
     * The ban flag and its start, end and hour values are independent; nothing here derives one
     * from another, for example bannedHour is not computed from end minus start.
     */
    @SerializedName("banned")
    private boolean mBanned;
    @SerializedName("bannedStartTime")
    private long mBannedStartTime;
    @SerializedName("bannedEndTime")
    private long mBannedEndTime;
    /**
     * A float, so it travels through writeFloat and readFloat, not the long methods used by its
     * neighbours.
     */
    @SerializedName("bannedHour")
    private float mBannedHour;
    /**
     * An int taken from "closeStatus"; nothing in this class checks it against the CLOSE_BY_
     * constants.
     */
    @SerializedName("closeStatus")
    private int mCloseStatus;
    /**
     * Both message strings are kept as parsed; nothing here chooses between mMessage and
     * mMessageI18n.
     */
    @SerializedName("message")
    private String mMessage;
    @SerializedName("messageI18n")
    private String mMessageI18n;
    /**
     * Parceled last. Its boxed Long values may be null.
     */
    @SerializedName("scoreInfo")
    private HashMap<String, Long> mScoreInfo;

    public LiveComplete() {
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public void setDiamondCount(long diamondCount) {
        mDiamondCount = diamondCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    public boolean isBanned() {
        return mBanned;
    }

    public void setBanned(boolean banned) {
        mBanned = banned;
    }

    public long getBannedStartTime() {
        return mBannedStartTime;
    }

    public void setBannedStartTime(long bannedStartTime) {
        mBannedStartTime = bannedStartTime;
    }

    public long getBannedEndTime() {
        return mBannedEndTime;
    }

    public void setBannedEndTime(long bannedEndTime) {
        mBannedEndTime = bannedEndTime;
    }

    public float getBannedHour() {
        return mBannedHour;
    }

    public void setBannedHour(float bannedHour) {
        mBannedHour = bannedHour;
    }

    public int getCloseStatus() {
        return mCloseStatus;
    }

    public void setCloseStatus(int closeStatus) {
        mCloseStatus = closeStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessageI18n() {
        return mMessageI18n;
    }

    public void setMessageI18n(String messageI18n) {
        mMessageI18n = messageI18n;
    }

    public HashMap<String, Long> getScoreInfo() {
        return mScoreInfo;
    }

    public void setScoreInfo(HashMap<String, Long> scoreInfo) {
        mScoreInfo = scoreInfo;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     * mUser may come back null.
     */
    protected LiveComplete(Parcel in) {
        mCover = in.readString();
        mTitle = in.readString();
        mAudienceCount = in.readLong();
        mDiamondCount = in.readLong();
        mFollowCount = in.readLong();
        mStartTime = in.readLong();
        mStopTime = in.readLong();
        // readParcelable reads the class name that writeParcelable recorded and uses LiveUser's
        // class loader to find its CREATOR.
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        mBanned = in.readByte() != 0;
        mBannedStartTime = in.readLong();
        mBannedEndTime = in.readLong();
        mBannedHour = in.readFloat();
        mCloseStatus = in.readInt();
        mMessage = in.readString();
        mMessageI18n = in.readString();
        // readHashMap returns a raw HashMap, so the String-to-Long typing rests on writeToParcel
        // having written this same field in this position.
        mScoreInfo = in.readHashMap(Long.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor step for step; for example, inserting a string before
     * mTitle would make the constructor read it as the title and shift every later field by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCover);
        dest.writeString(mTitle);
        dest.writeLong(mAudienceCount);
        dest.writeLong(mDiamondCount);
        dest.writeLong(mFollowCount);
        dest.writeLong(mStartTime);
        dest.writeLong(mStopTime);
        // Passes flags on to LiveUser's own writeToParcel; a null user is also recorded here
        // without throwing.
        dest.writeParcelable(mUser, flags);
        dest.writeByte((byte) (mBanned ? 1 : 0));
        dest.writeLong(mBannedStartTime);
        dest.writeLong(mBannedEndTime);
        dest.writeFloat(mBannedHour);
        dest.writeInt(mCloseStatus);
        dest.writeString(mMessage);
        dest.writeString(mMessageI18n);
        // writeMap records the entry count and then each key and value as typed values, which the
        // constructor's readHashMap turns back into entries.
        dest.writeMap(mScoreInfo);
    }

    /**
     * Android looks up this static CREATOR to rebuild a LiveComplete, including when another
     * Parcelable nests one through readParcelable.
     */
    public static final Creator<LiveComplete> CREATOR = new Creator<LiveComplete>() {
        @Override
        public LiveComplete createFromParcel(Parcel in) {
            return new LiveComplete(in);
        }

        @Override
        public LiveComplete[] newArray(int size) {
            return new LiveComplete[size];
        }
    };
}
