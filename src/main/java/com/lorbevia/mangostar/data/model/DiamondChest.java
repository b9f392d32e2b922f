package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An entry page shown in the live room (diamond chest or lucky bag).
 */
public class DiamondChest implements Parcelable {
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public DiamondChest() {
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of DiamondChest(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJumpUrl);
    }

    protected DiamondChest(Parcel in) {
        mJumpUrl = in.readString();
    }

    public static final Creator<DiamondChest> CREATOR = new Creator<DiamondChest>() {
        @Override
        public DiamondChest createFromParcel(Parcel in) {
            return new DiamondChest(in);
        }

        @Override
        public DiamondChest[] newArray(int size) {
            return new DiamondChest[size];
        }
    };
}
