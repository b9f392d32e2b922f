/*
 * Extends LiveText with the sending LiveUser from "user" and an int "style", plus an HTML string
 * that has no @SerializedName and is written through setHtml.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveChat extends LiveText {
    @SerializedName("user")
    private LiveUser mUser;
    @SerializedName("style")
    private int mStyle;
    private String mHtml;

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }
}
