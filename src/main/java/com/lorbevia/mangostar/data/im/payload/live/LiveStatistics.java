/*
 * Live-room statistics from JSON: "diamondCount" arrives as income, "rank" as the hourly rank, and
 * "rankMap" as string-to-string pairs. A missing key leaves 0 or a null map.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LiveStatistics {

    @SerializedName("diamondCount")
    private long mIncome;
    @SerializedName("rank")
    private int mHourRank;
    @SerializedName("rankMap")
    private Map<String, String> mRankMap;

    public int getHourRank() {
        return mHourRank;
    }

    public long getIncome() {
        return mIncome;
    }

    public Map<String, String> getRankMap() {
        return mRankMap;
    }

    public void setHourRank(int hourRank) {
        mHourRank = hourRank;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setRankMap(Map<String, String> rankMap) {
        mRankMap = rankMap;
    }
}
