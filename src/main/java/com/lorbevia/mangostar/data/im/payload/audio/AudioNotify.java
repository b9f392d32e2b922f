package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * Party-room notice shown on the public screen as HTML.
 */
public class AudioNotify {
    @SerializedName("html")
    private String mHtml;

    public AudioNotify() {

    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
    }
}
