/*
 * Bundles three UserBase slots for the top contributors, filled by Gson and passed between
 * components as a Parcelable. Each slot is written with writeParcelable, which also records the
 * class name, and is read back in the same first, second, third sequence.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The three top contributors of a user.
 */
public class Contribution implements Parcelable {
    /**
     * Any slot may be null when its JSON key is missing; writeParcelable records the null and
     * readParcelable returns null for that slot.
     */
    @SerializedName("firstUser")
    private UserBase mFirstUser;
    @SerializedName("secondUser")
    private UserBase mSecondUser;
    @SerializedName("thirdUser")
    private UserBase mThirdUser;

    public Contribution() {
    }

    public UserBase getFirstUser() {
        return mFirstUser;
    }

    public void setFirstUser(UserBase firstUser) {
        mFirstUser = firstUser;
    }

    public UserBase getSecondUser() {
        return mSecondUser;
    }

    public void setSecondUser(UserBase secondUser) {
        mSecondUser = secondUser;
    }

    public UserBase getThirdUser() {
        return mThirdUser;
    }

    public void setThirdUser(UserBase thirdUser) {
        mThirdUser = thirdUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Contribution(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mFirstUser, flags);
        dest.writeParcelable(mSecondUser, flags);
        dest.writeParcelable(mThirdUser, flags);
    }

    protected Contribution(Parcel in) {
        // UserBase's class loader is passed so that the nested object's class can be found when
        // the Parcel is read in another component.
        mFirstUser = in.readParcelable(UserBase.class.getClassLoader());
        mSecondUser = in.readParcelable(UserBase.class.getClassLoader());
        mThirdUser = in.readParcelable(UserBase.class.getClassLoader());
    }

    public static final Creator<Contribution> CREATOR = new Creator<Contribution>() {
        @Override
        public Contribution createFromParcel(Parcel in) {
            return new Contribution(in);
        }

        @Override
        public Contribution[] newArray(int size) {
            return new Contribution[size];
        }
    };
}
