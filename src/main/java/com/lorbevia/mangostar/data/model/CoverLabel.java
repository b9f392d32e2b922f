/*
 * Models one cover event label that Gson fills and that can be handed between components as a
 * Parcelable, with an id, an image address, an in-use flag and an end time. writeToParcel and the
 * Parcel constructor move those four values in the same sequence: int, string, byte, long.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An event label a host can put on the live cover.
 */
public class CoverLabel implements Parcelable {
    @SerializedName("coverLabelId")
    private int mCoverLabelId;
    @SerializedName("coverLabelUrl")
    private String mCoverLabelUrl;
    /**
     * True when the label is in use; it crosses the Parcel as byte 1 or 0, and any non-zero byte
     * reads back as true.
     */
    @SerializedName("used")
    private boolean mUsed;
    @SerializedName("endTime")
    private long mEndTime;

    /**
     * Empty constructor for Gson and callers; the id starts at 0 and the address at null.
     */
    public CoverLabel() {
    }

    public int getCoverLabelId() {
        return mCoverLabelId;
    }

    public void setCoverLabelId(int coverLabelId) {
        mCoverLabelId = coverLabelId;
    }

    public String getCoverLabelUrl() {
        return mCoverLabelUrl;
    }

    public void setCoverLabelUrl(String coverLabelUrl) {
        mCoverLabelUrl = coverLabelUrl;
    }

    public boolean isUsed() {
        return mUsed;
    }

    public void setUsed(boolean used) {
        mUsed = used;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of CoverLabel(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCoverLabelId);
        dest.writeString(mCoverLabelUrl);
        dest.writeByte((byte) (mUsed ? 1 : 0));
        dest.writeLong(mEndTime);
    }

    protected CoverLabel(Parcel in) {
        mCoverLabelId = in.readInt();
        mCoverLabelUrl = in.readString();
        mUsed = in.readByte() != 0;
        mEndTime = in.readLong();
    }

    /**
     * Android rebuilds labels through this field; newArray only sizes an array of nulls.
     */
    public static final Creator<CoverLabel> CREATOR = new Creator<CoverLabel>() {
        @Override
        public CoverLabel createFromParcel(Parcel in) {
            return new CoverLabel(in);
        }

        @Override
        public CoverLabel[] newArray(int size) {
            return new CoverLabel[size];
        }
    };
}
