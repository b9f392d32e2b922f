/*
 * Gson model for the user's level progress: current and next level numbers, the current
 * experience, the experience thresholds of both levels and an icon address, all read from
 * same-named JSON keys.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's level: current and next level, experience and the experience the two levels need.
 */
public class Level {
    @SerializedName("currentLevel")
    private int mCurrentLevel;
    @SerializedName("nextLevel")
    private int mNextLevel;
    /**
     * No progress value is derived here; taking currentLevelExp and nextLevelExp as the two
     * levels' needs, currentExp 150 between 100 and 300 stands at 50 of 200.
     */
    @SerializedName("currentExp")
    private int mCurrentExp;
    @SerializedName("currentLevelExp")
    private int mCurrentLevelExp;
    @SerializedName("nextLevelExp")
    private int mNextLevelExp;
    /**
     * Icon address kept as the raw JSON string.
     */
    @SerializedName("levelIconUrl")
    private String mLevelIconUrl;

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        mCurrentLevel = currentLevel;
    }

    public int getNextLevel() {
        return mNextLevel;
    }

    public void setNextLevel(int nextLevel) {
        mNextLevel = nextLevel;
    }

    public int getCurrentExp() {
        return mCurrentExp;
    }

    public void setCurrentExp(int currentExp) {
        mCurrentExp = currentExp;
    }

    public int getCurrentLevelExp() {
        return mCurrentLevelExp;
    }

    public void setCurrentLevelExp(int currentLevelExp) {
        mCurrentLevelExp = currentLevelExp;
    }

    public int getNextLevelExp() {
        return mNextLevelExp;
    }

    public void setNextLevelExp(int nextLevelExp) {
        mNextLevelExp = nextLevelExp;
    }

    public String getLevelIconUrl() {
        return mLevelIconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        mLevelIconUrl = levelIconUrl;
    }
}
