package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * Party-room PK settings: battleOn 1 enables PK, battleJoin is the host's side (1 battle, 2 solo),
 * battleTime the PK length in minutes.
 */
public class PartyPkSetting {
    @SerializedName("battleOn")
    private int mBattleOn;
    @SerializedName("battleJoin")
    private int mBattleJoin;
    @SerializedName("battleTime")
    private int mBattleTime;

    public int getBattleJoin() {
        return mBattleJoin;
    }

    public int getBattleOn() {
        return mBattleOn;
    }

    public int getBattleTime() {
        return mBattleTime;
    }
}
