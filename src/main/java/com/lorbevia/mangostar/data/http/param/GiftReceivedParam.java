/*
 * An immutable body whose replay id, page and page count are fixed by the constructor and returned
 * unchanged by the getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of the gifts received in a live (replay).
 */
public class GiftReceivedParam {
    @SerializedName("replayId")
    private long mReplayId;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageCount")
    private int mPageCount;

    /**
     * The argument order is replayId, page, pageCount. page and pageCount are both ints, so
     * swapping them compiles and sends them under the wrong keys.
     */
    public GiftReceivedParam(long replayId, int page, int pageCount) {
        mReplayId = replayId;
        mPage = page;
        mPageCount = pageCount;
    }

    public long getReplayId() {
        return mReplayId;
    }

    public int getPage() {
        return mPage;
    }

    public int getPageCount() {
        return mPageCount;
    }
}
