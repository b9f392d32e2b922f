/*
 * Gson model for one gift-panel tab, pairing the category title with its list of Gift objects
 * decoded from the gifts key.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tab of the gift panel: its title and gifts.
 */
public class GiftCategory {
    @SerializedName("category")
    private String mCategory;
    /**
     * Null, not empty, when the JSON has no gifts key.
     */
    @SerializedName("gifts")
    private List<Gift> mGifts;

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public List<Gift> getGifts() {
        return mGifts;
    }

    public void setGifts(List<Gift> gifts) {
        mGifts = gifts;
    }
}
