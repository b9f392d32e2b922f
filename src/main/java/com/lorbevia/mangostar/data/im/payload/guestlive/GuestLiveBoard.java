/*
 * Gson holder for a board message: the users listed under "headList" and an int "waiting" count,
 * with a user getter that never returns null.
 */
package com.lorbevia.mangostar.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GuestLiveBoard {
    @SerializedName("headList")
    private List<GuestLiveUser> mUsers;
    @SerializedName("waiting")
    private int mWaiting;

    /**
     * When "headList" was absent this returns a fresh empty list, so anything added to that result
     * is not stored in the board.
     */
    public List<GuestLiveUser> getUsers() {
        return mUsers == null ? new ArrayList<>() : mUsers;
    }

    public void setUsers(List<GuestLiveUser> users) {
        mUsers = users;
    }

    public int getWaiting() {
        return mWaiting;
    }

    public void setWaiting(int waiting) {
        mWaiting = waiting;
    }
}
