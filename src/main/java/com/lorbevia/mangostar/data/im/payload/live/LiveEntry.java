/*
 * A LiveChat variant that adds an int "highlight", a "fansColor" string and a "showFans" flag, all
 * read by Gson, on top of the user, style and HTML it inherits.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveEntry extends LiveChat {
    /**
     * Kept as an int, so callers compare it against 1 rather than reading a boolean; other values
     * pass through unchanged.
     */
    @SerializedName("highlight")
    private int mHighlight; // 1：高亮显示
    @SerializedName("fansColor")
    private String mFansColor; // 用户粉丝牌
    @SerializedName("showFans")
    private boolean mShowFans; // 是否显示粉丝牌

    public int getHighlight() {
        return mHighlight;
    }

    public void setHighlight(int highlight) {
        mHighlight = highlight;
    }

    public String getFansColor() {
        return mFansColor;
    }

    public void setFansColor(String fansColor) {
        mFansColor = fansColor;
    }

    public boolean isShowFans() {
        return mShowFans;
    }

    public void setShowFans(boolean showFans) {
        mShowFans = showFans;
    }
}
