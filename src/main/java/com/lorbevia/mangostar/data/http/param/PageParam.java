package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of a list: the start (offset or page, as the endpoint counts) and the
 * page size.
 */
public class PageParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;

    public PageParam(int offset, int limit) {
        mOffset = offset;
        mLimit = limit;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        return mLimit;
    }
}
