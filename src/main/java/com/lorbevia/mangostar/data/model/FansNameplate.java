/*
 * Plain Gson model for one fans club nameplate the user holds, binding the JSON keys fansGroupId,
 * nameplate, bgUrl and ifUse to fields read and written through getters and setters.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A fans club nameplate the user owns; ifUse marks the one shown.
 */
public class FansNameplate {
    /**
     * Same JSON key as FansClub's fansGroupId, linking the nameplate to its club.
     */
    @SerializedName("fansGroupId")
    private long mFansGroupId;
    @SerializedName("nameplate")
    private String mNameplate;
    @SerializedName("bgUrl")
    private String mBgUrl;
    @SerializedName("ifUse")
    private boolean mIfUse;

    public long getFansGroupId() {
        return mFansGroupId;
    }

    public void setFansGroupId(long fansGroupId) {
        mFansGroupId = fansGroupId;
    }

    public String getNameplate() {
        return mNameplate;
    }

    public void setNameplate(String nameplate) {
        mNameplate = nameplate;
    }

    public String getBgUrl() {
        return mBgUrl;
    }

    public void setBgUrl(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public boolean isIfUse() {
        return mIfUse;
    }

    public void setIfUse(boolean ifUse) {
        mIfUse = ifUse;
    }
}
