/*
 * Carries a video encoder setting: frame size, a bitrate range and one frame rate. Gson parses it,
 * and it is passed between Android components as a Parcelable. writeToParcel writes the five ints
 * in field order, and the Parcel constructor reached through CREATOR reads them back in that
 * order. A field added on one side must therefore be added at the same place on the other. Keys
 * absent from the JSON leave their int at 0.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Encoder profile for pushing the host video.
 */
public class PushVideoProfile implements Parcelable {
    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;
    /**
     * Lower bitrate bound from the key brmin; brmax below holds the upper bound, and both are
     * stored as received.
     */
    @SerializedName("brmin")
    private int mBrmin;
    @SerializedName("brmax")
    private int mBrmax;
    @SerializedName("fps")
    private int mFps;

    public PushVideoProfile() {
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getBrmin() {
        return mBrmin;
    }

    public void setBrmin(int brmin) {
        mBrmin = brmin;
    }

    public int getBrmax() {
        return mBrmax;
    }

    public void setBrmax(int brmax) {
        mBrmax = brmax;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of PushVideoProfile(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mBrmin);
        dest.writeInt(mBrmax);
        dest.writeInt(mFps);
    }

    protected PushVideoProfile(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mBrmin = in.readInt();
        mBrmax = in.readInt();
        mFps = in.readInt();
    }

    /**
     * Android calls this creator to rebuild a profile from a Parcel or to allocate an array of
     * profiles.
     */
    public static final Creator<PushVideoProfile> CREATOR = new Creator<PushVideoProfile>() {
        @Override
        public PushVideoProfile createFromParcel(Parcel in) {
            return new PushVideoProfile(in);
        }

        @Override
        public PushVideoProfile[] newArray(int size) {
            return new PushVideoProfile[size];
        }
    };
}
