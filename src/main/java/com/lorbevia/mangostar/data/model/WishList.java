package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The host's wish settings: wishes completed today, the gifts that can be wished for and the wishes
 * in progress.
 */
public class WishList {
    @SerializedName("completeToday")
    private int mCompleteToday;
    @SerializedName("wishConfs")
    private List<WishConfig> mWishConfs;
    @SerializedName("wishings")
    private List<Wish> mWishings;

    public int getCompleteToday() {
        return mCompleteToday;
    }

    public void setCompleteToday(int completeToday) {
        mCompleteToday = completeToday;
    }

    public List<WishConfig> getWishConfs() {
        return mWishConfs;
    }

    public void setWishConfs(List<WishConfig> wishConfs) {
        mWishConfs = wishConfs;
    }

    public List<Wish> getWishings() {
        return mWishings;
    }

    public void setWishings(List<Wish> wishings) {
        mWishings = wishings;
    }
}
