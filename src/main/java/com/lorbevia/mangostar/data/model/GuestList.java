/*
 * Gson model splitting a video live's guests into two UserBase lists, those connected and those
 * waiting, decoded from connectedUsers and waitingUsers.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Guests of a video live: connected and waiting.
 */
public class GuestList {
    @SerializedName("connectedUsers")
    private List<UserBase> mConnectedUsers;
    /**
     * Either list is null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("waitingUsers")
    private List<UserBase> mWaitingUsers;

    public List<UserBase> getConnectedUsers() {
        return mConnectedUsers;
    }

    public void setConnectedUsers(List<UserBase> connectedUsers) {
        mConnectedUsers = connectedUsers;
    }

    public List<UserBase> getWaitingUsers() {
        return mWaitingUsers;
    }

    public void setWaitingUsers(List<UserBase> waitingUsers) {
        mWaitingUsers = waitingUsers;
    }
}
