/*
 * Parcelable model of why the user was sent back to the login page: a type string and the message
 * text. Gson fills both from "type" and "content". To pass it between Android components, the two
 * strings are written and then read back in the same order through CREATOR.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Why the user was sent back to the login page, and the message to show.
 */
public class LogoutInfo implements Parcelable {
    /**
     * Kept as a plain String rather than the nested Type enum, so any value the server sends is
     * held exactly as sent.
     */
    @SerializedName("type")
    private String mType;
    @SerializedName("content")
    private String mContent;

    public LogoutInfo() {
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of LogoutInfo(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mContent);
    }

    protected LogoutInfo(Parcel in) {
        mType = in.readString();
        mContent = in.readString();
    }

    public static final Creator<LogoutInfo> CREATOR = new Creator<LogoutInfo>() {
        @Override
        public LogoutInfo createFromParcel(Parcel in) {
            return new LogoutInfo(in);
        }

        @Override
        public LogoutInfo[] newArray(int size) {
            return new LogoutInfo[size];
        }
    };

    /**
     * Known logout types; the model never converts mType to this enum itself.
     */
    public enum Type {
        KICK
    }
}
