/*
 * An immutable body whose live id, offset and length are fixed by the constructor and returned
 * unchanged by the getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of a live room's user list.
 */
public class LivePageParam {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("length")
    private int mLength;

    /**
     * offset and length are ints passed through unchecked. This body sends the page size under the
     * key length, where other paging bodies use pageSize or limit.
     */
    public LivePageParam(long liveId, int offset, int length) {
        mLiveId = liveId;
        mOffset = offset;
        mLength = length;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLength() {
        return mLength;
    }
}
