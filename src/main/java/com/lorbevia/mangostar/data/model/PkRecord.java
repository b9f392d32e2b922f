/*
 * Gson model of one PK between two hosts, with each side's user, score and give-up flag. It holds
 * the values as read and does not decide a winner itself. The boolean getters skip the usual "is"
 * prefix, so callers use selfGiveup() and opponentGiveup().
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One PK: both hosts and their scores, and who gave up.
 */
public class PkRecord {
    @SerializedName("self")
    private UserBase mSelf;
    @SerializedName("opponent")
    private UserBase mOpponent;
    @SerializedName("selfScore")
    private long mSelfScore;
    @SerializedName("opponentScore")
    private long mOpponentScore;
    /**
     * The give-up flags are primitive booleans, so a missing JSON key reads as false.
     */
    @SerializedName("selfGiveup")
    private boolean mSelfGiveup;
    @SerializedName("opponentGiveup")
    private boolean mOpponentGiveup;

    public UserBase getSelf() {
        return mSelf;
    }

    public void setSelf(UserBase self) {
        mSelf = self;
    }

    public UserBase getOpponent() {
        return mOpponent;
    }

    public void setOpponent(UserBase opponent) {
        mOpponent = opponent;
    }

    public long getSelfScore() {
        return mSelfScore;
    }

    public void setSelfScore(long selfScore) {
        mSelfScore = selfScore;
    }

    public long getOpponentScore() {
        return mOpponentScore;
    }

    public void setOpponentScore(long opponentScore) {
        mOpponentScore = opponentScore;
    }

    /**
     * Returns the stored flag only; nothing here combines it with the scores.
     */
    public boolean selfGiveup() {
        return mSelfGiveup;
    }

    public void setSelfGiveup(boolean selfGiveup) {
        mSelfGiveup = selfGiveup;
    }

    public boolean opponentGiveup() {
        return mOpponentGiveup;
    }

    public void setOpponentGiveup(boolean opponentGiveup) {
        mOpponentGiveup = opponentGiveup;
    }
}
