/*
 * Carries a fans club summary that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. writeToParcel writes the six fields in declaration order, and the
 * Parcel constructor reads them back in that same order; CREATOR rebuilds single instances and
 * sizes arrays for Android.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A fans club as seen from a live room or the user's club list: id, level and level badge,
 * group name and owner.
 */
public class ClubBaseInfo implements Parcelable {
    @SerializedName("fansGroupId")
    private long mFansGroupId;
    /**
     * The level is an int, written with writeInt and read with readInt, so changing its type means
     * changing both sides.
     */
    @SerializedName("lev")
    private int mLev;
    @SerializedName("levBgUrl")
    private String mLevBgUrl;
    @SerializedName("fansGroupName")
    private String mFansGroupName;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mHead;

    /**
     * No-argument constructor for Gson and callers; all fields start as 0 or null until set.
     */
    public ClubBaseInfo() {
    }

    public long getFansGroupId() {
        return mFansGroupId;
    }

    public void setFansGroupId(long fansGroupId) {
        mFansGroupId = fansGroupId;
    }

    public int getLev() {
        return mLev;
    }

    public void setLev(int lev) {
        mLev = lev;
    }

    public String getLevBgUrl() {
        return mLevBgUrl;
    }

    public void setLevBgUrl(String levBgUrl) {
        mLevBgUrl = levBgUrl;
    }

    public String getFansGroupName() {
        return mFansGroupName;
    }

    public void setFansGroupName(String fansGroupName) {
        mFansGroupName = fansGroupName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getHead() {
        return mHead;
    }

    public void setHead(String head) {
        mHead = head;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Write order is the read order of ClubBaseInfo(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string field is written as a null marker and readString returns null for it, so
        // unset names and addresses survive the round trip.
        dest.writeLong(mFansGroupId);
        dest.writeInt(mLev);
        dest.writeString(mLevBgUrl);
        dest.writeString(mFansGroupName);
        dest.writeString(mName);
        dest.writeString(mHead);
    }

    protected ClubBaseInfo(Parcel in) {
        mFansGroupId = in.readLong();
        mLev = in.readInt();
        mLevBgUrl = in.readString();
        mFansGroupName = in.readString();
        mName = in.readString();
        mHead = in.readString();
    }

    public static final Creator<ClubBaseInfo> CREATOR = new Creator<ClubBaseInfo>() {
        @Override
        public ClubBaseInfo createFromParcel(Parcel in) {
            return new ClubBaseInfo(in);
        }

        @Override
        public ClubBaseInfo[] newArray(int size) {
            return new ClubBaseInfo[size];
        }
    };
}
