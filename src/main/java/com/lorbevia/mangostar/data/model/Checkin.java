package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Daily check-in state handed out at login: whether the check-in page should show, whether the
 * user already checked in today, and the page address.
 */
public class Checkin implements Parcelable {
    @SerializedName("showCheckin")
    private boolean mShowCheckin;
    @SerializedName("hadCheckin")
    private boolean mHadCheckin;
    @SerializedName("checkinUrl")
    private String mCheckinUrl;

    public Checkin() {
    }

    public boolean showCheckin() {
        return mShowCheckin;
    }

    public void setShowCheckin(boolean showCheckin) {
        mShowCheckin = showCheckin;
    }

    public boolean hadCheckin() {
        return mHadCheckin;
    }

    public void setHadCheckin(boolean hadCheckin) {
        mHadCheckin = hadCheckin;
    }

    public String getCheckinUrl() {
        return mCheckinUrl;
    }

    public void setCheckinUrl(String checkinUrl) {
        mCheckinUrl = checkinUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Checkin(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mShowCheckin ? 1 : 0));
        dest.writeByte((byte) (mHadCheckin ? 1 : 0));
        dest.writeString(mCheckinUrl);
    }

    protected Checkin(Parcel in) {
        mShowCheckin = in.readByte() != 0;
        mHadCheckin = in.readByte() != 0;
        mCheckinUrl = in.readString();
    }

    public static final Creator<Checkin> CREATOR = new Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };
}
