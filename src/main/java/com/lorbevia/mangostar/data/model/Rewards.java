/*
 * Carries the amount of one task reward, which Gson reads from the key quantity as a long that
 * stays 0 when the key is missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A task reward.
 */
public class Rewards {
    @SerializedName("quantity")
    private long mQuantity;

    public long getQuantity() {
        return mQuantity;
    }

    public void setQuantity(long quantity) {
        mQuantity = quantity;
    }
}
