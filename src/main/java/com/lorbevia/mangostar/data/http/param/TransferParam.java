package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body handing the family over to a member.
 */
public class TransferParam {
    @SerializedName("uid")
    private long mUid;

    public TransferParam(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}
