/*
 * Holds a paging window and one boolean, which Gson serializes under the annotated keys. All three
 * are set in the constructor and never changed.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of the new-anchors list.
 */
public class OptionPageParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    /**
     * AnchorService posts this body to both anchor/fetchNew and anchor/fetchRecommendLive, so this
     * flag reaches both endpoints.
     */
    @SerializedName("showPartyInMain")
    private boolean mShowPartyInMain;

    public OptionPageParam(int offset, int limit, boolean showPartyInMain) {
        mOffset = offset;
        mLimit = limit;
        mShowPartyInMain = showPartyInMain;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        return mLimit;
    }

    public boolean isShowPartyInMain() {
        return mShowPartyInMain;
    }
}
