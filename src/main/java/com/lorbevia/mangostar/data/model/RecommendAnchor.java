/*
 * Wraps a recommended host's UserBase, which Gson reads from the key user, together with a
 * selection flag kept on the client.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A host recommended after sign-up, selected to follow by default.
 */
public class RecommendAnchor {
    @SerializedName("user")
    private UserBase mUserBase;
    /**
     * Carries no JSON key annotation; it starts false on construction and is changed through
     * setSelect.
     */
    private boolean mSelect;

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        mSelect = select;
    }
}
