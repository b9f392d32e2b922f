/*
 * Gson fills the twelve settings from the JSON keys named in the annotations, and the same object
 * moves between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle all twelve fields in one fixed sequence. The platform uses CREATOR to rebuild
 * an instance from that stream. Getters and setters store values as given, with no range checks.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Party room settings of a live ("partyDetail" in LiveDetail): seats, battle (party PK) settings,
 * notice, auto invite, room mode and the host's revenue proportion.
 */
public class AudioConfig implements Parcelable {
    /**
     * Gson matches the annotation string, not the Java field name. Renaming a field therefore
     * keeps the wire format, but changing the string breaks it.
     */
    @SerializedName("maxPosition")
    private int mMaxPosition;
    @SerializedName("battleJoin")
    private int mBattleJoin;
    // 1 means battle mode is on
    @SerializedName("battleOn")
    private int mBattleOn;
    @SerializedName("battleTime")
    private int mBattleTime;
    /**
     * This is the only battle value held as a long, so both Parcel methods use writeLong and
     * readLong for it. A type change must touch both methods.
     */
    @SerializedName("countdown")
    private long mCountdown;
    @SerializedName("partyPk")
    private boolean mPartyPk;
    @SerializedName("notify")
    private String mNotify;
    // 1 means auto invite is on
    @SerializedName("autoInvite")
    private int mAutoInvite;
    @SerializedName("mode")
    private int mMode;
    @SerializedName("proportion")
    private long mProportion;
    @SerializedName("manager")
    private boolean mManager;
    @SerializedName("coverUrl")
    private String mCoverUrl;

    /**
     * Gson and callers build empty instances with this constructor. Every int and long starts at
     * 0, booleans at false and strings at null.
     */
    public AudioConfig() {
    }

    public int getMaxPosition() {
        return mMaxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        mMaxPosition = maxPosition;
    }

    public int getBattleJoin() {
        return mBattleJoin;
    }

    public void setBattleJoin(int battleJoin) {
        mBattleJoin = battleJoin;
    }

    public int getBattleOn() {
        return mBattleOn;
    }

    public void setBattleOn(int battleOn) {
        mBattleOn = battleOn;
    }

    public int getBattleTime() {
        return mBattleTime;
    }

    public void setBattleTime(int battleTime) {
        mBattleTime = battleTime;
    }

    public long getCountdown() {
        return mCountdown;
    }

    public void setCountdown(long countdown) {
        mCountdown = countdown;
    }

    public boolean isPartyPk() {
        return mPartyPk;
    }

    public void setPartyPk(boolean partyPk) {
        mPartyPk = partyPk;
    }

    public String getNotify() {
        return mNotify;
    }

    public void setNotify(String notify) {
        mNotify = notify;
    }

    public int getAutoInvite() {
        return mAutoInvite;
    }

    public void setAutoInvite(int autoInvite) {
        mAutoInvite = autoInvite;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public long getProportion() {
        return mProportion;
    }

    public void setProportion(long proportion) {
        mProportion = proportion;
    }

    public boolean isManager() {
        return mManager;
    }

    public void setManager(boolean manager) {
        mManager = manager;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Write order is the read order of AudioConfig(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaxPosition);
        dest.writeInt(mBattleJoin);
        dest.writeInt(mBattleOn);
        dest.writeInt(mBattleTime);
        dest.writeLong(mCountdown);
        // A boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (mPartyPk ? 1 : 0));
        // writeString accepts null and readString gives null back, so a missing notice comes back
        // as null after the round trip.
        dest.writeString(mNotify);
        dest.writeInt(mAutoInvite);
        dest.writeInt(mMode);
        dest.writeLong(mProportion);
        dest.writeByte((byte) (mManager ? 1 : 0));
        dest.writeString(mCoverUrl);
    }

    /**
     * Reads must follow the write sequence exactly. For example, if mCountdown were read before
     * mBattleTime, the bytes of the int and the long would be mixed up and every later field would
     * come out wrong.
     */
    protected AudioConfig(Parcel in) {
        mMaxPosition = in.readInt();
        mBattleJoin = in.readInt();
        mBattleOn = in.readInt();
        mBattleTime = in.readInt();
        mCountdown = in.readLong();
        mPartyPk = in.readByte() != 0;
        mNotify = in.readString();
        mAutoInvite = in.readInt();
        mMode = in.readInt();
        mProportion = in.readLong();
        mManager = in.readByte() != 0;
        mCoverUrl = in.readString();
    }

    /**
     * The platform finds this static field by name. newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<AudioConfig> CREATOR = new Creator<AudioConfig>() {
        @Override
        public AudioConfig createFromParcel(Parcel in) {
            return new AudioConfig(in);
        }

        @Override
        public AudioConfig[] newArray(int size) {
            return new AudioConfig[size];
        }
    };
}
