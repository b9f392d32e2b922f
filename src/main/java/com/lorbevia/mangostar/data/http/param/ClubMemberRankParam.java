/*
 * An immutable body whose four values are fixed by the constructor and returned unchanged by the
 * getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of an anchor's fans-club ranking.
 */
public class ClubMemberRankParam {
    @SerializedName("size")
    private int mSize;
    @SerializedName("curPage")
    private int mCurPage;
    @SerializedName("anchorId")
    private String mAnchorId;
    @SerializedName("rankRange")
    private int mRankRange;

    /**
     * size comes before curPage, and both are ints, so swapping them compiles and sends them under
     * the wrong keys. anchorId is a String here, so a numeric id must be turned into text before
     * the call.
     */
    public ClubMemberRankParam(int size, int curPage, String anchorId, int rankRange) {
        mSize = size;
        mCurPage = curPage;
        mAnchorId = anchorId;
        mRankRange = rankRange;
    }

    public int getSize() {
        return mSize;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public int getRankRange() {
        return mRankRange;
    }
}
