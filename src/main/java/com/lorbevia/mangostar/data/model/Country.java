/*
 * Describes one selectable country for phone login, built in code with a flag drawable or by Gson,
 * and carried between screens as a Parcelable. The four fields go out through writeToParcel and
 * come back through the Parcel constructor in one fixed sequence.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the phone login: dialing code (e.g. "+966"), region code (e.g. "SA"), full name and
 * flag drawable.
 */
public class Country implements Parcelable {
    @SerializedName("code")
    private String mCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("fullName")
    private String mFullName;
    @SerializedName("flag")
    private int mFlag;

    /**
     * Sets only the dialing code; the name and full name stay null and the flag stays 0 until the
     * setters fill them.
     */
    public Country(String code) {
        mCode = code;
    }

    public Country(String code, String name, String fullName, @DrawableRes int flag) {
        mCode = code;
        mName = name;
        mFullName = fullName;
        mFlag = flag;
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

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Country(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCode);
        dest.writeString(mName);
        dest.writeString(mFullName);
        dest.writeInt(mFlag);
    }

    /**
     * This constructor is protected and differs from Country(String) by its Parcel parameter type,
     * so CREATOR is the route for rebuilding an instance from a Parcel.
     */
    protected Country(Parcel in) {
        mCode = in.readString();
        mName = in.readString();
        mFullName = in.readString();
        mFlag = in.readInt();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
