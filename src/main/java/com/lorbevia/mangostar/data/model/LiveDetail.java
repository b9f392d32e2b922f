/*
 * Carries the run data of one live as read by Gson, and is Parcelable so it can be passed between
 * Android components. writeToParcel writes the three longs, then the admin limit int, then the
 * nested party settings. The protected Parcel constructor reads them back in that exact order, and
 * CREATOR is what the platform calls to rebuild an instance.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Run data of a live: start and stop time (stopTime &gt; 0 once it ended), new fans, the admin
 * limit and, for a party room, its settings.
 */
public class LiveDetail implements Parcelable {
    @SerializedName("startTime")
    private long mStartTime;
    @SerializedName("stopTime")
    private long mStopTime;
    @SerializedName("newFansCount")
    private long mNewFansCount;
    @SerializedName("adminLimit")
    private int mAdminLimit;
    /**
     * Nested AudioConfig under the "partyDetail" key; Gson leaves it null when the JSON has no
     * such key.
     */
    @SerializedName("partyDetail")
    private AudioConfig mPartyDetail;

    public LiveDetail() {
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

    public long getNewFansCount() {
        return mNewFansCount;
    }

    public void setNewFansCount(long newFansCount) {
        mNewFansCount = newFansCount;
    }

    public int getAdminLimit() {
        return mAdminLimit;
    }

    public void setAdminLimit(int adminLimit) {
        mAdminLimit = adminLimit;
    }

    public AudioConfig getPartyDetail() {
        return mPartyDetail;
    }

    public void setPartyDetail(AudioConfig partyDetail) {
        mPartyDetail = partyDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of LiveDetail(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mStartTime);
        dest.writeLong(mStopTime);
        dest.writeLong(mNewFansCount);
        dest.writeInt(mAdminLimit);
        // The nested config is written with its class name so the reader can find its CREATOR; a
        // null config is written as a null marker.
        dest.writeParcelable(mPartyDetail, flags);
    }

    protected LiveDetail(Parcel in) {
        mStartTime = in.readLong();
        mStopTime = in.readLong();
        mNewFansCount = in.readLong();
        mAdminLimit = in.readInt();
        // AudioConfig's class loader is passed so the nested object can be rebuilt; this read
        // yields null when a null config was written.
        mPartyDetail = in.readParcelable(AudioConfig.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a LiveDetail from a Parcel and to make arrays of them.
     */
    public static final Creator<LiveDetail> CREATOR = new Creator<LiveDetail>() {
        @Override
        public LiveDetail createFromParcel(Parcel in) {
            return new LiveDetail(in);
        }

        @Override
        public LiveDetail[] newArray(int size) {
            return new LiveDetail[size];
        }
    };
}
