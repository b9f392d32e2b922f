package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * Lucky-bag panel switch: with show set the room loads the web panel at url, otherwise hides it.
 */
public class LuckyBag {
    @SerializedName("show")
    private boolean mShow;
    @SerializedName("url")
    private String mUrl;

    /**
     * Named getShow rather than isShow so Kotlin callers read it as the property show.
     */
    public boolean getShow() {
        return mShow;
    }

    public String getUrl() {
        return mUrl;
    }
}
