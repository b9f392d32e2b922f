/*
 * Gson model of one task: its type string, a lightUp flag, a limit, the count completed so far and
 * a combat power reward. Missing keys leave the Java defaults: null, false or 0.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A fans club task with its reward (combat power) and progress.
 */
public class Task {
    @SerializedName("type")
    private String mType;
    @SerializedName("lightUp")
    private boolean mLightUp;
    @SerializedName("limit")
    private int mLimit;
    /**
     * Gson matches this key string exactly as written and ignores the Java field name, so the key
     * must stay identical to the JSON.
     */
    @SerializedName("complateCount")
    private int mComplateCount;
    @SerializedName("combatPower")
    private long mCombatPower;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isLightUp() {
        return mLightUp;
    }

    public void setLightUp(boolean lightUp) {
        mLightUp = lightUp;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public int getComplateCount() {
        return mComplateCount;
    }

    public void setComplateCount(int complateCount) {
        mComplateCount = complateCount;
    }

    public long getCombatPower() {
        return mCombatPower;
    }

    public void setCombatPower(long combatPower) {
        mCombatPower = combatPower;
    }
}
