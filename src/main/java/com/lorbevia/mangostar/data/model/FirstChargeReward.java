/*
 * Gson model carrying the diamonds granted for a first recharge, held as a long and left at 0 when
 * the key is missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reward for the first recharge.
 */
public class FirstChargeReward {
    @SerializedName("diamonds")
    private long mDiamonds;

    public long getDiamonds() {
        return mDiamonds;
    }

    public void setDiamonds(long diamonds) {
        mDiamonds = diamonds;
    }
}
