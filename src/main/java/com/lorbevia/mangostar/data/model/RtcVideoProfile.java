/*
 * Carries a video encoder setting for guest and PK video: frame size, a bitrate range and a
 * frame-rate range. Gson parses it, and it is passed between components as a Parcelable. It uses
 * the same width, height and bitrate keys as PushVideoProfile but replaces the single fps with
 * fpsMin and fpsMax. writeToParcel writes the six ints in field order, and the Parcel constructor
 * reached through CREATOR reads them back in that order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Encoder profile for PK and guest video.
 */
public class RtcVideoProfile implements Parcelable {
    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;
    @SerializedName("brmin")
    private int mBrmin;
    @SerializedName("brmax")
    private int mBrmax;
    /**
     * Frame rate is a range taken from the keys fpsMin and fpsMax rather than one value; either
     * stays 0 when its key is missing.
     */
    @SerializedName("fpsMin")
    private int mFpsMin;
    @SerializedName("fpsMax")
    private int mFpsMax;

    public RtcVideoProfile() {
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

    public int getFpsMin() {
        return mFpsMin;
    }

    public void setFpsMin(int fpsMin) {
        mFpsMin = fpsMin;
    }

    public int getFpsMax() {
        return mFpsMax;
    }

    public void setFpsMax(int fpsMax) {
        mFpsMax = fpsMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of RtcVideoProfile(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mBrmin);
        dest.writeInt(mBrmax);
        dest.writeInt(mFpsMin);
        dest.writeInt(mFpsMax);
    }

    /**
     * Six readInt calls run in the order width, height, brmin, brmax, fpsMin, fpsMax. Ints carry
     * no tag, so a misordered read yields wrong values without any error.
     */
    protected RtcVideoProfile(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mBrmin = in.readInt();
        mBrmax = in.readInt();
        mFpsMin = in.readInt();
        mFpsMax = in.readInt();
    }

    public static final Creator<RtcVideoProfile> CREATOR = new Creator<RtcVideoProfile>() {
        @Override
        public RtcVideoProfile createFromParcel(Parcel in) {
            return new RtcVideoProfile(in);
        }

        @Override
        public RtcVideoProfile[] newArray(int size) {
            return new RtcVideoProfile[size];
        }
    };
}
