package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * Bean-share tip of a party room: proportion is the percentage kept by the room side (the rest goes
 * to the other), html the line the public screen shows.
 */
public class AudioProportion {
    @SerializedName("proportion")
    private long mProportion;
    @SerializedName("html")
    private String mHtml;

    public AudioProportion() {

    }

    public String getHtml() {
        return mHtml;
    }

    public long getProportion() {
        return mProportion;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setProportion(long proportion) {
        mProportion = proportion;
    }
}
