/*
 * Gson model of theme image strings: one for the home header, one for the home footer, one for
 * each of the five tabs (home, explore, live, msg, me) and one for the me header. Every field is a
 * String filled from its own JSON key, and any key the JSON lacks stays null, so a caller of any
 * getter must handle null.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Images of the app theme for the home header and footer and the tabs.
 */
public class Theme {
    @SerializedName("homeHeader")
    private String mHomeHeader;
    @SerializedName("homeFooter")
    private String mHomeFooter;
    @SerializedName("home")
    private String mHome;
    @SerializedName("explore")
    private String mExplore;
    @SerializedName("live")
    private String mLive;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("me")
    private String mMe;
    @SerializedName("meHeader")
    private String mMeHeader;

    public String getHomeHeader() {
        return mHomeHeader;
    }

    public void setHomeHeader(String homeHeader) {
        mHomeHeader = homeHeader;
    }

    public String getHomeFooter() {
        return mHomeFooter;
    }

    public void setHomeFooter(String homeFooter) {
        mHomeFooter = homeFooter;
    }

    public String getHome() {
        return mHome;
    }

    public void setHome(String home) {
        mHome = home;
    }

    public String getExplore() {
        return mExplore;
    }

    public void setExplore(String explore) {
        mExplore = explore;
    }

    public String getLive() {
        return mLive;
    }

    public void setLive(String live) {
        mLive = live;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMe() {
        return mMe;
    }

    public void setMe(String me) {
        mMe = me;
    }

    public String getMeHeader() {
        return mMeHeader;
    }

    public void setMeHeader(String meHeader) {
        mMeHeader = meHeader;
    }
}
