package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body accepting or rejecting one application to join a family.
 */
public class AuditParam {
    @SerializedName("accept")
    private boolean mAccept;
    @SerializedName("id")
    private long mId;

    public AuditParam(boolean accept, long id) {
        mAccept = accept;
        mId = id;
    }

    public boolean isAccept() {
        return mAccept;
    }

    public long getId() {
        return mId;
    }
}
