/*
 * Gson model for one gift-panel gift that can also cross Android components as a Parcelable. Gson
 * fills every field from its JSON key, while writeToParcel and the Parcel constructor carry only
 * gid, name, iconUrl, price, tag, count, bag and quicklySend, in one fixed order. loopId and
 * lastComboTime are not in the parcel, so an instance rebuilt from one has loopId null and
 * lastComboTime 0.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A gift of the gift panel. bag marks a gift taken from the user's bag (count is then the number
 * held, otherwise the number to send); loopId and lastComboTime tie repeated sends into one
 * combo.
 */
public class Gift implements Parcelable {
    @SerializedName("gid")
    private long mGid;
    @SerializedName("name")
    private String mName;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("price")
    private long mPrice;
    @SerializedName("tag")
    private String mTag;
    @SerializedName("count")
    private long mCount;
    @SerializedName("bag")
    private boolean mBag;
    /**
     * Boxed Long so it can be null, which is what Gson leaves when the JSON has no loopId.
     */
    @SerializedName("loopId")
    private Long mLoopId;
    @SerializedName("lastComboTime")
    private long mLastComboTime;
    @SerializedName("quicklySend")
    private boolean mQuicklySend;

    public Gift() {
    }

    public long getGid() {
        return mGid;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public long getPrice() {
        return mPrice;
    }

    public void setPrice(long price) {
        mPrice = price;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public boolean isBag() {
        return mBag;
    }

    public void setBag(boolean bag) {
        mBag = bag;
    }

    public Long getLoopId() {
        return mLoopId;
    }

    public void setLoopId(Long loopId) {
        mLoopId = loopId;
    }

    public long getLastComboTime() {
        return mLastComboTime;
    }

    public void setLastComboTime(long lastComboTime) {
        mLastComboTime = lastComboTime;
    }

    /**
     * Paired with showQuicklySendView below, which reads the same field.
     */
    public void setQuicklySend(boolean quicklySend) {
        mQuicklySend = quicklySend;
    }

    /**
     * Whether tapping this gift offers the quick-send (combo) view.
     */
    public boolean showQuicklySendView() {
        return mQuicklySend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Gift(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mGid);
        dest.writeString(mName);
        dest.writeString(mIconUrl);
        dest.writeLong(mPrice);
        dest.writeString(mTag);
        dest.writeLong(mCount);
        // Booleans go out as one byte each, 1 or 0, bag first and then quicklySend; the reader
        // keeps that order and takes any nonzero byte as true.
        dest.writeByte((byte) (mBag ? 1 : 0));
        dest.writeByte((byte) (mQuicklySend ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel read for read; fields that were not written keep their defaults.
     */
    protected Gift(Parcel in) {
        mGid = in.readLong();
        mName = in.readString();
        mIconUrl = in.readString();
        mPrice = in.readLong();
        mTag = in.readString();
        mCount = in.readLong();
        mBag = in.readByte() != 0;
        mQuicklySend = in.readByte() != 0;
    }

    /**
     * Android finds this public static CREATOR field to rebuild Gift objects and arrays from a
     * Parcel.
     */
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
