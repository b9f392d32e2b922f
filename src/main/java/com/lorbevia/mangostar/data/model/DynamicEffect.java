package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A face effect shown on the host's video for a while: the download address, the duration in
 * seconds and the local file once downloaded.
 */
public class DynamicEffect {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("duration")
    private int mDuration;
    @SerializedName("path")
    private String mPath;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
