/*
 * Gson model holding one UserBase decoded from the starUser key of a host's guardian rank.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Guardian rank of a host.
 */
public class GuardianRank {
    @SerializedName("starUser")
    private UserBase mStarUser;

    public UserBase getStarUser() {
        return mStarUser;
    }

    public void setStarUser(UserBase starUser) {
        mStarUser = starUser;
    }
}
