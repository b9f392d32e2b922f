/*
 * Gson model of one host's PK record, filled from the "user", "times" and "wins" keys. It stores
 * the counts as longs and derives nothing from them, such as a win rate.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * PK record of a host: the host, times played and wins.
 */
public class PkGrade {
    @SerializedName("user")
    private UserBase mUser;
    @SerializedName("times")
    private long mTimes;
    @SerializedName("wins")
    private long mWins;

    public UserBase getUser() {
        return mUser;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public long getTimes() {
        return mTimes;
    }

    public void setTimes(long times) {
        mTimes = times;
    }

    public long getWins() {
        return mWins;
    }

    public void setWins(long wins) {
        mWins = wins;
    }
}
