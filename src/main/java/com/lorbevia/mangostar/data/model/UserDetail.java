/*
 * Profile details of a user: bio, cover list, age, register time and a first-charge flag. Gson
 * fills them from JSON, and the class is Parcelable so it can be put in an Intent or Bundle.
 * writeToParcel and the Parcel constructor handle the five fields in one fixed order, and the
 * boolean travels as a byte.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile details of a user.
 */
public class UserDetail implements Parcelable {
    @SerializedName("bio")
    private String mBio;
    /**
     * A null list when the JSON lacks covers; the parcel round trip keeps that null.
     */
    @SerializedName("covers")
    private List<String> mCovers;
    @SerializedName("age")
    private int mAge;
    @SerializedName("registerTime")
    private long mRegisterTime;
    @SerializedName("firstCharge")
    private boolean mFirstCharge;

    public UserDetail() {
    }

    public String getBio() {
        return mBio;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public List<String> getCovers() {
        return mCovers;
    }

    public void setCovers(List<String> covers) {
        mCovers = covers;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        mAge = age;
    }

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public void setRegisterTime(long registerTime) {
        mRegisterTime = registerTime;
    }

    public boolean isFirstCharge() {
        return mFirstCharge;
    }

    public void setFirstCharge(boolean firstCharge) {
        mFirstCharge = firstCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of UserDetail(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBio);
        // writeStringList writes a length followed by each string; a null list is written as a
        // null marker.
        dest.writeStringList(mCovers);
        dest.writeInt(mAge);
        dest.writeLong(mRegisterTime);
        // Parcel has no boolean in this write set, so the flag is written as byte 1 or 0.
        dest.writeByte((byte) (mFirstCharge ? 1 : 0));
    }

    protected UserDetail(Parcel in) {
        mBio = in.readString();
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        mCovers = in.createStringArrayList();
        mAge = in.readInt();
        mRegisterTime = in.readLong();
        // Any non-zero byte reads as true, so 1 maps back to true and 0 to false.
        mFirstCharge = in.readByte() != 0;
    }

    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };
}
