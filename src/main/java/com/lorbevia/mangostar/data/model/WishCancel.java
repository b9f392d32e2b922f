/*
 * Read by Gson after a wish is cancelled: the Wish under wishInfo and the assisting users under
 * assisUser, a singular key, unlike Wish's assisUsers.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 取消许的愿望
 */
public class WishCancel {

    @SerializedName("assisUser")
    private List<ContributionUser> mAssisUser;

    @SerializedName("wishInfo")
    private Wish mWishInfo;

    public List<ContributionUser> getAssisUser() {
        return mAssisUser;
    }

    public Wish getWishInfo() {
        return mWishInfo;
    }

    public void setAssisUser(List<ContributionUser> assisUser) {
        mAssisUser = assisUser;
    }

    public void setWishInfo(Wish wishInfo) {
        mWishInfo = wishInfo;
    }
}
