package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A family invitation sent as chat text (JSON): the family name and the page to join it.
 */
public class InviteMsg {
    @SerializedName("clanName")
    public String mClanName;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }
}
