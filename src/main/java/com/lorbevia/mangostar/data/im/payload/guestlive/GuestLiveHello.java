/*
 * Gson holder for a greeting message: a "source" string, a GuestLiveUser read from "head", an HTML
 * string, and four string constants for callers to compare against.
 */
package com.lorbevia.mangostar.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

public class GuestLiveHello {
    public static final String NETWORK_ER = "NETWORK_ER";
    public static final String SELF = "SELF";
    public static final String ADMIN = "ADMIN";
    /**
     * The constant named HOST holds "MASTER", so code matching the text "HOST" would not find it.
     */
    public static final String HOST = "MASTER";
    private String mHtml;
    @SerializedName("source")
    private String mSource;
    @SerializedName("head")
    private GuestLiveUser mUser;

    public GuestLiveHello() {
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public GuestLiveUser getUser() {
        return mUser;
    }

    public void setUser(GuestLiveUser user) {
        mUser = user;
    }
}
