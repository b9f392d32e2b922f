/*
 * One wish choice: a config id, a gift id, a number and a reward amount in beans. Gson fills it
 * from JSON, and it is Parcelable so that WishConfig can parcel a list of these. The Parcel
 * constructor reads the four values in the order writeToParcel writes them.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One wish the host can set: gift, number and reward.
 */
public class WishConfigBean implements Parcelable {
    @SerializedName("confId")
    private long mConfId;
    @SerializedName("gid")
    private long mGid;
    @SerializedName("number")
    private int mNumber;
    /**
     * A long; it is 0 when the JSON has no awardBeans.
     */
    @SerializedName("awardBeans")
    private long mAwardBeans;

    public WishConfigBean() {
    }

    public long getConfId() {
        return mConfId;
    }

    public void setConfId(long confId) {
        mConfId = confId;
    }

    public long getGid() {
        return mGid;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public long getAwardBeans() {
        return mAwardBeans;
    }

    public void setAwardBeans(long awardBeans) {
        mAwardBeans = awardBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of WishConfigBean(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is long, long, int, long; swapping mNumber and mAwardBeans would misread
        // both, because an int and a long take different widths in the Parcel.
        dest.writeLong(mConfId);
        dest.writeLong(mGid);
        dest.writeInt(mNumber);
        dest.writeLong(mAwardBeans);
    }

    /**
     * Reads confId, gid, number and awardBeans in exactly that order, matching writeToParcel.
     */
    protected WishConfigBean(Parcel in) {
        mConfId = in.readLong();
        mGid = in.readLong();
        mNumber = in.readInt();
        mAwardBeans = in.readLong();
    }

    /**
     * WishConfig's createTypedArrayList uses this CREATOR to rebuild each element of its confs
     * list.
     */
    public static final Creator<WishConfigBean> CREATOR = new Creator<WishConfigBean>() {
        @Override
        public WishConfigBean createFromParcel(Parcel in) {
            return new WishConfigBean(in);
        }

        @Override
        public WishConfigBean[] newArray(int size) {
            return new WishConfigBean[size];
        }
    };
}
