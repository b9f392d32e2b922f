package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A price of a store item or VIP package: item code, jewels, days, multiple of the base package, and
 * the price list's selection mark.
 */
public class Price implements Parcelable {
    @SerializedName("code")
    private int mCode;
    @SerializedName("jewel")
    private int mJewel;
    @SerializedName("days")
    private int mDays;
    @SerializedName("multiple")
    private int mMultiple;
    @SerializedName("selected")
    private boolean mSelected;

    public Price() {
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getJewel() {
        return mJewel;
    }

    public void setJewel(int jewel) {
        mJewel = jewel;
    }

    public int getDays() {
        return mDays;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public int getMultiple() {
        return mMultiple;
    }

    public void setMultiple(int multiple) {
        mMultiple = multiple;
    }

    public boolean selected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * A price can be paid when it costs jewels.
     */
    public boolean valid() {
        return mJewel > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Price(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeInt(mJewel);
        dest.writeInt(mDays);
        dest.writeInt(mMultiple);
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    protected Price(Parcel in) {
        mCode = in.readInt();
        mJewel = in.readInt();
        mDays = in.readInt();
        mMultiple = in.readInt();
        mSelected = in.readByte() != 0;
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
