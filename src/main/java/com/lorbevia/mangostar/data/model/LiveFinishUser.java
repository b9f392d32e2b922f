/*
 * Describes one user on a live-ending screen: the live, the relation, the user, a count and a
 * rank. Gson fills the fields from the JSON keys, and the fields round-trip through a Parcel in
 * one fixed order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveFinishUser implements Parcelable {
    /**
     * createFromParcel relies on the protected constructor reading fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<LiveFinishUser> CREATOR = new Creator<LiveFinishUser>() {
        @Override
        public LiveFinishUser createFromParcel(Parcel in) {
            return new LiveFinishUser(in);
        }

        @Override
        public LiveFinishUser[] newArray(int size) {
            return new LiveFinishUser[size];
        }
    };
    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;
    /**
     * Stored as a long, unlike the rank, which is an int; in both the parcel and the constructor
     * it comes after the three nested objects.
     */
    @SerializedName("count")
    private long mCount;
    @SerializedName("rank")
    private int mRank;

    /**
     * Reads live, relation, user, count and rank, mirroring writeToParcel; reordering either side
     * alone corrupts the fields that follow.
     */
    protected LiveFinishUser(Parcel in) {
        mLive = in.readParcelable(Live.class.getClassLoader());
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mCount = in.readLong();
        mRank = in.readInt();
    }

    public long getCount() {
        return mCount;
    }

    public Live getLive() {
        return mLive;
    }

    public int getRank() {
        return mRank;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three nested parcelables come first, then the long count and the int rank; the constructor
     * must consume the parcel in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLive, flags);
        dest.writeParcelable(mRelation, flags);
        dest.writeParcelable(mUserBase, flags);
        dest.writeLong(mCount);
        dest.writeInt(mRank);
    }
}
