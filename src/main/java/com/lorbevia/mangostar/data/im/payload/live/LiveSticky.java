/*
 * Sticker placed in a live room, read from JSON and passed between Android components as a
 * Parcelable: an image, an id, an action, an x and y position, text and a platform string.
 * writeToParcel and the protected Parcel constructor must keep the same order, and CREATOR uses
 * the constructor to rebuild instances.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveSticky implements Parcelable {

    public static final String IOS = "iOS";

    @SerializedName("imgUrl")
    private String mImgUrl;
    @SerializedName("stickyNoteId")
    private int mStickyNoteId;
    @SerializedName("action")
    private String mAction;
    /**
     * Position as floats from the keys "x" and "y"; both default to 0 when absent.
     */
    @SerializedName("x")
    private float mX;
    @SerializedName("y")
    private float mY;
    @SerializedName("text")
    private String mText;
    @SerializedName("platform")
    private String mPlatform;

    public static final Creator<LiveSticky> CREATOR = new Creator<LiveSticky>() {
        @Override
        public LiveSticky createFromParcel(Parcel in) {
            return new LiveSticky(in);
        }

        @Override
        public LiveSticky[] newArray(int size) {
            return new LiveSticky[size];
        }
    };

    /**
     * Lets Gson or callers build an empty instance; fields stay at their defaults.
     */
    public LiveSticky() {

    }

    public String getAction() {
        return mAction;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public int getStickyNoteId() {
        return mStickyNoteId;
    }

    public String getText() {
        return mText;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setStickyNoteId(int stickyNoteId) {
        mStickyNoteId = stickyNoteId;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setX(float x) {
        mX = x;
    }

    public void setY(float y) {
        mY = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order imgUrl, stickyNoteId, action, x, y, text, platform, and the Parcel
        // constructor reads in exactly this order. A new field must be added at the same position
        // on both sides.
        dest.writeString(mImgUrl);
        dest.writeInt(mStickyNoteId);
        dest.writeString(mAction);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeString(mText);
        dest.writeString(mPlatform);
    }

    protected LiveSticky(Parcel in) {
        mImgUrl = in.readString();
        mStickyNoteId = in.readInt();
        mAction = in.readString();
        mX = in.readFloat();
        mY = in.readFloat();
        mText = in.readString();
        mPlatform = in.readString();
    }
}
