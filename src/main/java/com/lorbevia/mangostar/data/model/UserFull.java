package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as returned by login.
 */
public class UserFull {
    @SerializedName("user")
    private UserBase mUser;

    public UserBase getUser() {
        return mUser;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }
}
