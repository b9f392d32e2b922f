/*
 * Gson target for party room settings: a notice text under notify and two int settings, autoInvite
 * and mode.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Party room information: notice, auto invite and mode.
 */
public class RoomInfo {
    @SerializedName("notify")
    private String mNotify;
    /**
     * Auto invite arrives as an int, not a boolean, and a missing key leaves it at 0.
     */
    @SerializedName("autoInvite")
    private int mAutoInvite;
    @SerializedName("mode")
    private int mMode;

    public String getNotify() {
        return mNotify;
    }

    public void setNotify(String notify) {
        mNotify = notify;
    }

    public int getAutoInvite() {
        return mAutoInvite;
    }

    public void setAutoInvite(int autoInvite) {
        mAutoInvite = autoInvite;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
