/*
 * Carries three long balances that Gson parses from the keys "bean", "jewel" and "score", and lets
 * them be passed between Android components as a Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Account implements Parcelable {
    @SerializedName("bean")
    private long mBean;
    @SerializedName("jewel")
    private long mJewel;
    // 积分
    @SerializedName("score")
    private long mScore;

    /**
     * Reads the three longs in the same order that writeToParcel writes them; reordering one side
     * without the other would swap the balances on the receiving end.
     */
    protected Account(Parcel in) {
        mBean = in.readLong();
        mJewel = in.readLong();
        mScore = in.readLong();
    }

    /**
     * The Android framework uses this to rebuild Account instances and arrays from a parcel.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public long getBean() {
        return mBean;
    }

    public long getJewel() {
        return mJewel;
    }

    public long getScore() {
        return mScore;
    }

    public void setBean(long bean) {
        mBean = bean;
    }

    public void setJewel(long jewel) {
        mJewel = jewel;
    }

    public void setScore(long score) {
        mScore = score;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBean);
        dest.writeLong(mJewel);
        dest.writeLong(mScore);
    }
}
