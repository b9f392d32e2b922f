/*
 * Gson model of one song in the popular music list, filled from the "name", "userName" and
 * "musicUrl" keys. It only stores and returns the three strings, and any of them is null when its
 * key is missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A song of the popular music list.
 */
public class Popular {
    @SerializedName("name")
    private String mName;
    @SerializedName("userName")
    private String mUserName;
    @SerializedName("musicUrl")
    private String mMusicUrl;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }
}
