/*
 * Names a store tab and item as two ints, type and code. Gson or the two-argument constructor
 * fills them, and the object is passed between components as a Parcelable. writeToParcel writes
 * type then code, and the Parcel constructor reached through CREATOR reads them in that order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Which store tab and item to open.
 */
public class StoreAgreement implements Parcelable {
    @SerializedName("type")
    private int mType;
    @SerializedName("code")
    private int mCode;

    /**
     * The no-argument constructor leaves both ints at 0, and Gson can use it when parsing.
     */
    public StoreAgreement() {
    }

    /**
     * Sets both values directly for code that builds a target itself; for example, new
     * StoreAgreement(1, 5) gives type 1 and code 5.
     */
    public StoreAgreement(int type, int code) {
        mType = type;
        mCode = code;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of StoreAgreement(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeInt(mCode);
    }

    protected StoreAgreement(Parcel in) {
        mType = in.readInt();
        mCode = in.readInt();
    }

    public static final Creator<StoreAgreement> CREATOR = new Creator<StoreAgreement>() {
        @Override
        public StoreAgreement createFromParcel(Parcel in) {
            return new StoreAgreement(in);
        }

        @Override
        public StoreAgreement[] newArray(int size) {
            return new StoreAgreement[size];
        }
    };
}
