/*
 * An immutable body with one task id, set by the constructor and sent under the key "id" with no
 * check on its value.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one family task.
 */
public class ClanTaskParam {
    @SerializedName("id")
    private String mId;

    public ClanTaskParam(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
