/*
 * An immutable body naming the club by its numeric id, together with a voucher id string, both set
 * once in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body joining a fans club.
 */
public class ClubJoinParam {
    @SerializedName("clubId")
    private long mClubId;
    /**
     * May be null. Under Gson's defaults the key is then omitted, while clubId is always sent.
     */
    @SerializedName("voucherId")
    private String mVoucherId;

    public ClubJoinParam(long clubId, String voucherId) {
        mClubId = clubId;
        mVoucherId = voucherId;
    }

    public long getClubId() {
        return mClubId;
    }

    public String getVoucherId() {
        return mVoucherId;
    }
}
