/*
 * Gson model of one contributor to a PK, filled from the "rank", "user" and "score" keys. It holds
 * the values as given and computes nothing, keeping the score as a long and the user as a nested
 * UserBase.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A contributor of a PK: rank, user and score.
 */
public class PkContribution {
    @SerializedName("rank")
    private int mRank;
    @SerializedName("user")
    private UserBase mUser;
    @SerializedName("score")
    private long mScore;

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public long getScore() {
        return mScore;
    }

    public void setScore(long score) {
        mScore = score;
    }
}
