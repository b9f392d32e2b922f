package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a gift rank: the user, the amount, the user's live (null when not live) and the
 * viewer's relation to the user; lagBehind is the amount missing to the row above.
 */
public class GiftRank {
    @SerializedName("user")
    private UserBase mUser;
    @SerializedName("count")
    private long mCount;
    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("lagBehind")
    private long mLagBehind;

    public UserBase getUser() {
        return mUser;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public Live getLive() {
        return mLive;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public long getLagBehind() {
        return mLagBehind;
    }

    public void setLagBehind(long lagBehind) {
        mLagBehind = lagBehind;
    }
}
