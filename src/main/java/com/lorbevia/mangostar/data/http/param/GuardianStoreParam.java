/*
 * An immutable body sending both the anchor's numeric id and its name, fixed by the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the guardian store of an anchor.
 */
public class GuardianStoreParam {
    @SerializedName("anchorId")
    private long mAnchorId;
    /**
     * Under Gson's defaults a null name is left out, while anchorId is a long and always sent.
     */
    @SerializedName("anchorName")
    private String mAnchorName;

    public GuardianStoreParam(long anchorId, String anchorName) {
        mAnchorId = anchorId;
        mAnchorName = anchorName;
    }

    public long getAnchorId() {
        return mAnchorId;
    }

    public String getAnchorName() {
        return mAnchorName;
    }
}
