/*
 * Wraps VIP data read by Gson: the current user as a UserBase from mine, two flags from
 * receivedStatus and vipDiamond, and the list of Vip options from list.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipData {
    @SerializedName("mine")
    private UserBase mMine;
    @SerializedName("receivedStatus")
    private boolean mReceivedStatus;
    @SerializedName("vipDiamond")
    private boolean mVipDiamond;
    /**
     * Null when the list key is absent; the getter returns the stored list itself.
     */
    @SerializedName("list")
    private List<Vip> mVips;

    public UserBase getMine() {
        return mMine;
    }

    public List<Vip> getVips() {
        return mVips;
    }

    public boolean isReceivedStatus() {
        return mReceivedStatus;
    }

    public boolean isVipDiamond() {
        return mVipDiamond;
    }

    public void setMine(UserBase mine) {
        mMine = mine;
    }

    public void setReceivedStatus(boolean receivedStatus) {
        mReceivedStatus = receivedStatus;
    }

    public void setVipDiamond(boolean vipDiamond) {
        mVipDiamond = vipDiamond;
    }

    public void setVips(List<Vip> vips) {
        mVips = vips;
    }
}
