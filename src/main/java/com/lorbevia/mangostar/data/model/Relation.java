/*
 * Holds two flags for the viewer's relation to a user, follow and black; Gson reads them, and they
 * are passed between components as a Parcelable. Each flag is exposed twice, as follow()/black()
 * and as getFollow()/getBlack(), and both pairs return the same field.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The viewer's relation to a user: following and blocking.
 */
public class Relation implements Parcelable {
    @SerializedName("follow")
    private boolean mFollow;
    @SerializedName("black")
    private boolean mBlack;

    public Relation() {
    }

    public boolean follow() {
        return mFollow;
    }

    public void setFollow(boolean follow) {
        mFollow = follow;
    }

    public boolean black() {
        return mBlack;
    }

    public void setBlack(boolean black) {
        mBlack = black;
    }

    public boolean getFollow() {
        return mFollow;
    }

    public boolean getBlack() {
        return mBlack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Relation(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is packed as one byte, 1 for true and 0 for false, with follow written
        // first and black second.
        dest.writeByte((byte) (mFollow ? 1 : 0));
        dest.writeByte((byte) (mBlack ? 1 : 0));
    }

    protected Relation(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 written for true.
        mFollow = in.readByte() != 0;
        mBlack = in.readByte() != 0;
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };
}
