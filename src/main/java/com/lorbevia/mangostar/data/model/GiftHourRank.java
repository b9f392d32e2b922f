/*
 * Gson model wrapping the hourly rank as a list of GiftRank rows under the ranks key; the list is
 * null when the key is absent.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hourly gift rank of hosts.
 */
public class GiftHourRank {
    @SerializedName("ranks")
    private List<GiftRank> mRanks;

    public List<GiftRank> getRanks() {
        return mRanks;
    }

    public void setRanks(List<GiftRank> ranks) {
        mRanks = ranks;
    }
}
