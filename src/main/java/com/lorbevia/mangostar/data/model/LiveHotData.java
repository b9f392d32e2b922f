/*
 * Hot-list response holding a banner list and an anchor list, filled by Gson from the "bannerList"
 * and "liveList" keys.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveHotData {
    @SerializedName("bannerList")
    private List<Banner> mBanners;
    @SerializedName("liveList")
    private List<Anchor> mAnchors;

    public List<Anchor> getAnchors() {
        return mAnchors;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public void setAnchors(List<Anchor> anchors) {
        mAnchors = anchors;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }
}
