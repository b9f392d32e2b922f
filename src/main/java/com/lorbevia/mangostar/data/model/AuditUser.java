/*
 * Gson fills the applicant's base profile from the user key and the time from applyTime. Nothing
 * is checked, so the profile is null when the key is missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A request to join the family, waiting for the owner's decision.
 */
public class AuditUser {
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("applyTime")
    private long mApplyTime;

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public long getApplyTime() {
        return mApplyTime;
    }

    public void setApplyTime(long applyTime) {
        mApplyTime = applyTime;
    }
}
