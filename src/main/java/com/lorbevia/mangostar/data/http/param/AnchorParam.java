package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming one anchor by uid.
 */
public class AnchorParam {
    @SerializedName("anchorId")
    private long mAnchorId;

    public AnchorParam(long anchorId) {
        mAnchorId = anchorId;
    }

    public long getAnchorId() {
        return mAnchorId;
    }
}
