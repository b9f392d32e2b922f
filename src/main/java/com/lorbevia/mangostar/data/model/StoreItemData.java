/*
 * Gson fills this holder from the JSON key storeItems; the list stays null when the key is absent,
 * and the getter returns that same list.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store items of the user.
 */
public class StoreItemData {
    @SerializedName("storeItems")
    private List<StoreItem> mStoreItems;

    public List<StoreItem> getStoreItems() {
        return mStoreItems;
    }

    public void setStoreItems(List<StoreItem> storeItems) {
        mStoreItems = storeItems;
    }
}
