/*
 * Represents one ticket coupon that Gson fills from JSON and that moves between Android components
 * as a Parcelable. writeToParcel sends the six fields as an int, two strings, a byte for the
 * in-use flag and two longs, and the Parcel constructor reads them in that exact sequence; CREATOR
 * is the entry point Android uses to rebuild them.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A ticket coupon: discount in percent, name, remark, validity and whether it is in use.
 */
public class Coupon implements Parcelable {
    /**
     * The percentage is stored exactly as given; this class does no range check on it.
     */
    @SerializedName("discount")
    private int mDiscount;
    @SerializedName("name")
    private String mName;
    @SerializedName("remark")
    private String mRemark;
    @SerializedName("using")
    private boolean mUsing;
    /**
     * Both times are longs set straight from JSON; this class does not compare them or decide
     * whether the coupon has expired.
     */
    @SerializedName("endTime")
    private long mEndTime;
    @SerializedName("useTime")
    private long mUseTime;

    public Coupon() {
    }

    public int getDiscount() {
        return mDiscount;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public boolean isUsing() {
        return mUsing;
    }

    public void setUsing(boolean using) {
        mUsing = using;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public long getUseTime() {
        return mUseTime;
    }

    public void setUseTime(long useTime) {
        mUseTime = useTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Coupon(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDiscount);
        dest.writeString(mName);
        dest.writeString(mRemark);
        // The flag is stored as byte 1 or 0 and any non-zero byte reads back as true, so true goes
        // out as 1 and returns as true.
        dest.writeByte((byte) (mUsing ? 1 : 0));
        dest.writeLong(mEndTime);
        dest.writeLong(mUseTime);
    }

    protected Coupon(Parcel in) {
        mDiscount = in.readInt();
        mName = in.readString();
        mRemark = in.readString();
        mUsing = in.readByte() != 0;
        mEndTime = in.readLong();
        mUseTime = in.readLong();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
