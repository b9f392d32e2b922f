/*
 * Pairs a user's numeric place with the RankPeriod it belongs to; Gson fills it, and it is passed
 * between components as a Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's place in a gift rank of a period.
 */
public class RankTag implements Parcelable {
    @SerializedName("rank")
    private int mRank;
    /**
     * Gson maps the JSON string to a RankPeriod constant by name, and a value with no matching
     * constant leaves this null.
     */
    @SerializedName("period")
    private RankPeriod mPeriod;

    public RankTag() {
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public RankPeriod getPeriod() {
        return mPeriod;
    }

    public void setPeriod(RankPeriod period) {
        mPeriod = period;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of RankTag(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRank);
        // The enum is parcelled as its name, and null is written as a null string so the reader
        // can tell an absent period from a present one; DAILY goes out as the text DAILY.
        dest.writeString(mPeriod == null ? null : mPeriod.name());
    }

    protected RankTag(Parcel in) {
        mRank = in.readInt();
        String mPeriodName = in.readString();
        // valueOf turns the name back into its constant; the null check is needed because valueOf
        // throws on null.
        mPeriod = mPeriodName == null ? null : RankPeriod.valueOf(mPeriodName);
    }

    public static final Creator<RankTag> CREATOR = new Creator<RankTag>() {
        @Override
        public RankTag createFromParcel(Parcel in) {
            return new RankTag(in);
        }

        @Override
        public RankTag[] newArray(int size) {
            return new RankTag[size];
        }
    };
}
