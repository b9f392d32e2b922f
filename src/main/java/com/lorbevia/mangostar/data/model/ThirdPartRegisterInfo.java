/*
 * Holds the register token, username and avatar of a third-party account that still has to be
 * registered. Gson fills it from JSON, and because it is Parcelable it can be put in an Intent or
 * Bundle. writeToParcel and the Parcel constructor handle the three strings in one fixed order:
 * token, username, avatar.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A new third-party account to finish: register token, name and avatar.
 */
public class ThirdPartRegisterInfo implements Parcelable {
    @SerializedName("registerToken")
    private String mRegisterToken;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("avatar")
    private String mAvatar;

    /**
     * No-arg constructor for Gson and for callers that use the setters; every field stays null
     * until it is set.
     */
    public ThirdPartRegisterInfo() {
    }

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public void setRegisterToken(String registerToken) {
        mRegisterToken = registerToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of ThirdPartRegisterInfo(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRegisterToken);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
    }

    /**
     * Reads in the order writeToParcel wrote: token, username, avatar; a null written for any of
     * them comes back as null.
     */
    protected ThirdPartRegisterInfo(Parcel in) {
        mRegisterToken = in.readString();
        mUsername = in.readString();
        mAvatar = in.readString();
    }

    public static final Creator<ThirdPartRegisterInfo> CREATOR = new Creator<ThirdPartRegisterInfo>() {
        @Override
        public ThirdPartRegisterInfo createFromParcel(Parcel in) {
            return new ThirdPartRegisterInfo(in);
        }

        @Override
        public ThirdPartRegisterInfo[] newArray(int size) {
            return new ThirdPartRegisterInfo[size];
        }
    };
}
