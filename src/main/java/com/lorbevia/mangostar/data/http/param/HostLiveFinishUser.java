package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body (despite the name) for one page of the users of a finished live.
 */
public class HostLiveFinishUser {
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageCount")
    private int mPageCount;
    @SerializedName("replayId")
    private long mReplayId;

    public HostLiveFinishUser(int page, int pageCount, long replayId) {
        mPage = page;
        mPageCount = pageCount;
        mReplayId = replayId;
    }

    public int getPage() {
        return mPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public long getReplayId() {
        return mReplayId;
    }
}
