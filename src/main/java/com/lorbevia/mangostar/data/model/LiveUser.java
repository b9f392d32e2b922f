/*
 * Pairs a user with a live session and a relation, each filled by Gson from the user, live and
 * relation keys.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveUser {
    @SerializedName("user") private UserBase mUser;
    @SerializedName("live") private Live mLive;
    @SerializedName("relation") private Relation mRelation;

    /**
     * Has no JSON key annotation. It starts false and is changed through setInvited.
     */
    private boolean isInvited;

    public UserBase getUser() {
        return mUser;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    public Live getLive() {
        return mLive;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }
}
