/*
 * Holds the jump URL of a live room's turntable game. Gson fills it from the jumpUrl key, and the
 * URL is the whole parcel content, so it can travel in an Intent or Bundle.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The turntable game entry of a live room.
 */
public class TurntableGame implements Parcelable {
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    /**
     * This empty constructor sits alongside the Parcel constructor so that Gson and callers can
     * build an instance with a null URL.
     */
    public TurntableGame() {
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
     * Write order is the read order of TurntableGame(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJumpUrl);
    }

    /**
     * Reads back the one string that writeToParcel wrote; a null URL round-trips as null.
     */
    protected TurntableGame(Parcel in) {
        mJumpUrl = in.readString();
    }

    public static final Creator<TurntableGame> CREATOR = new Creator<TurntableGame>() {
        @Override
        public TurntableGame createFromParcel(Parcel in) {
            return new TurntableGame(in);
        }

        @Override
        public TurntableGame[] newArray(int size) {
            return new TurntableGame[size];
        }
    };
}
