/*
 * Bundles the values needed to join a real-time channel: app id, channel name, access token and
 * user name. Gson parses them, and they are handed between Android components as a Parcelable.
 * writeToParcel writes the four strings as appId, channel, token, username, and the Parcel
 * constructor, created through CREATOR, reads them in the same sequence. Because all four are
 * Strings, swapping two writes would silently put one value into another field.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * RTC channel access: app id, channel, token and the user name to join with.
 */
public class RtcConfig implements Parcelable {
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("channel")
    private String mChannel;
    @SerializedName("token")
    private String mToken;
    /**
     * Name to join the channel with, from the key username; it is null when the key is absent.
     */
    @SerializedName("username")
    private String mUsername;

    public RtcConfig() {
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of RtcConfig(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mChannel);
        dest.writeString(mToken);
        dest.writeString(mUsername);
    }

    protected RtcConfig(Parcel in) {
        mAppId = in.readString();
        mChannel = in.readString();
        mToken = in.readString();
        mUsername = in.readString();
    }

    /**
     * Android calls this creator to rebuild an RtcConfig from a Parcel or to allocate an array of
     * them.
     */
    public static final Creator<RtcConfig> CREATOR = new Creator<RtcConfig>() {
        @Override
        public RtcConfig createFromParcel(Parcel in) {
            return new RtcConfig(in);
        }

        @Override
        public RtcConfig[] newArray(int size) {
            return new RtcConfig[size];
        }
    };
}
