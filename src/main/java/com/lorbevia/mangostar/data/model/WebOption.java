/*
 * Holds one web option read by Gson: a title, an image URL, a URL under mangoUrl, a type string
 * under ptype and a role string under showUser, with string constants for roles and room types.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class WebOption {

    // 传递进来的用户角色
    public static final String SHOW_ALL = "all";
    /**
     * SHOW_ALL and ALL are both all, so a stored value of all equals either constant.
     */
    public static final String SHOW_HOST = "host";
    public static final String SHOW_USER = "user";
    public static final String SHOW_ADMIN = "admin";

    // 直播间类型
    public static final String ALL = "all";
    public static final String LIVE = "live";
    public static final String PARTY = "party";

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("mangoUrl")
    private String mangoUrl;

    /**
     * Gson fills this with the raw JSON string; the constants above are plain Strings, so
     * comparisons need equals, not ==.
     */
    @SerializedName("ptype")
    private String mPtype;

    @SerializedName("showUser")
    private String mShowUser;

    @SerializedName("title")
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMangoUrl() {
        return mangoUrl;
    }

    public String getPtype() {
        return mPtype;
    }

    public String getShowUser() {
        return mShowUser;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        this.mangoUrl = mangoUrl;
    }

    public void setPtype(String ptype) {
        mPtype = ptype;
    }

    public void setShowUser(String showUser) {
        mShowUser = showUser;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
