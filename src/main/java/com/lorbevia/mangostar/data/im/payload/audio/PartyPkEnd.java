package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * End of a party-room PK: which side won (or a draw) and the level of the punishment the losing side
 * gets.
 */
public class PartyPkEnd {
    @SerializedName("result")
    private PartyResult mResult;
    @SerializedName("level")
    private int mLevel;

    public int getLevel() {
        return mLevel;
    }

    public PartyResult getResult() {
        return mResult;
    }

    public enum PartyResult {
        LEFT,
        RIGHT,
        DRAW
    }
}
