/*
 * Holds one country tab of the live list as code, name and flag strings, which Gson fills from
 * JSON keys of those names. It is Parcelable so it can be passed between Android components.
 * writeToParcel writes the three strings, and the protected Parcel constructor reads them back in
 * the same order. CREATOR is the entry point the platform calls to rebuild an instance.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country tab of the live list.
 */
public class LiveCountry implements Parcelable {
    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("flag")
    private String mFlag;

    /**
     * No-argument constructor for building a country by hand; every field stays null until it is
     * set.
     */
    public LiveCountry() {
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of LiveCountry(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mName);
        dest.writeString(mFlag);
    }

    /**
     * Reads code, name and flag in the order writeToParcel wrote them; a string written as null
     * comes back as null.
     */
    protected LiveCountry(Parcel in) {
        mCode = in.readString();
        mName = in.readString();
        mFlag = in.readString();
    }

    /**
     * Entry point Android uses to rebuild a LiveCountry from a Parcel and to make arrays of them.
     */
    public static final Creator<LiveCountry> CREATOR = new Creator<LiveCountry>() {
        @Override
        public LiveCountry createFromParcel(Parcel in) {
            return new LiveCountry(in);
        }

        @Override
        public LiveCountry[] newArray(int size) {
            return new LiveCountry[size];
        }
    };
}
