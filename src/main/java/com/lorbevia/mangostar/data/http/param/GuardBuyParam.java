/*
 * An immutable body whose guard type, month count and anchor id are set once in the constructor.
 * All three are primitives, so each is always serialized.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body buying guardianship of an anchor.
 */
public class GuardBuyParam {
    @SerializedName("guardType")
    private int mGuardType;
    @SerializedName("month")
    private int mMonth;
    @SerializedName("anchorId")
    private long mAnchorId;

    /**
     * No range check is made, so a month of 0 or any guardType value is sent unchanged.
     */
    public GuardBuyParam(int guardType, int month, long anchorId) {
        mGuardType = guardType;
        mMonth = month;
        mAnchorId = anchorId;
    }

    public int getGuardType() {
        return mGuardType;
    }

    public int getMonth() {
        return mMonth;
    }

    public long getAnchorId() {
        return mAnchorId;
    }
}
