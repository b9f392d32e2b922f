/*
 * Wraps one member id, which Gson writes under the JSON key "uid". The id is set only in the
 * constructor and is read-only afterwards.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one family member.
 */
public class MemberParam {
    @SerializedName("uid")
    private long mUid;

    public MemberParam(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}
