package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Host certification state: status is one of WAIT_AUDIT, ADMIN_SUCCESS, ADMIN_FAIL or TRADE_FAIL;
 * type is the certification type and hostType the host role mask.
 */
public class CertResult {
    @SerializedName("status")
    private String mStatus;
    @SerializedName("type")
    private int mType;
    @SerializedName("hostType")
    private int mHostType;
    @SerializedName("usable")
    private boolean mUsable;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getHostType() {
        return mHostType;
    }

    public void setHostType(int hostType) {
        mHostType = hostType;
    }

    public boolean isUsable() {
        return mUsable;
    }

    public void setUsable(boolean usable) {
        mUsable = usable;
    }
}
