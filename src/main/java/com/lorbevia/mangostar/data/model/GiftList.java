/*
 * Gson model for a room's gift panel data: the main Gift list, further GiftCategory tabs and the
 * user's Account, each decoded from its JSON key.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gifts of a room: the main list, the other categories and the user's balance.
 */
public class GiftList {
    @SerializedName("gifts")
    private List<Gift> mGifts;
    /**
     * Tabs beyond the main gifts list; each holds its own Gift list.
     */
    @SerializedName("otherCategories")
    private List<GiftCategory> mOtherCategories;
    /**
     * Balance shown with the panel; null if the JSON carries no account.
     */
    @SerializedName("account")
    private Account mAccount;

    public List<Gift> getGifts() {
        return mGifts;
    }

    public void setGifts(List<Gift> gifts) {
        mGifts = gifts;
    }

    public List<GiftCategory> getOtherCategories() {
        return mOtherCategories;
    }

    public void setOtherCategories(List<GiftCategory> otherCategories) {
        mOtherCategories = otherCategories;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }
}
