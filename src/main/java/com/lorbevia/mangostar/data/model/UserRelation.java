/*
 * Groups a UserBase with its Relation and a few values read by Gson: whether there is an item in
 * the bag, whether private pay applies, and a list of wish-gift image strings. It implements
 * neither Parcelable nor Serializable, so it cannot go into a Bundle directly.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserRelation {
    @SerializedName("hasItemInBag")
    private boolean mHasItemInBag;
    @SerializedName("privatePay")
    private boolean mPrivatePay;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUser;
    /**
     * Null when the key is absent; the getter returns the stored list itself rather than a copy.
     */
    @SerializedName("wishGiftImgs")
    private List<String> mWishGiftImgs;

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUser() {
        return mUser;
    }

    public List<String> getWishGiftImgs() {
        return mWishGiftImgs;
    }

    public boolean isHasItemInBag() {
        return mHasItemInBag;
    }

    public boolean isPrivatePay() {
        return mPrivatePay;
    }

    public void setHasItemInBag(boolean hasItemInBag) {
        mHasItemInBag = hasItemInBag;
    }

    public void setPrivatePay(boolean privatePay) {
        mPrivatePay = privatePay;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public void setWishGiftImgs(List<String> wishGiftImgs) {
        mWishGiftImgs = wishGiftImgs;
    }
}
