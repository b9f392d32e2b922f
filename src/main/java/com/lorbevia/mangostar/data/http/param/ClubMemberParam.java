/*
 * An immutable body whose club id, page size and offset are fixed by the constructor. The argument
 * order is clubId, pageSize, offset.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of a fans club's members.
 */
public class ClubMemberParam {
    @SerializedName("clubId")
    private long mClubId;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("offset")
    private int mOffset;

    /**
     * All three values are primitives and always serialized. No range check is made, so a negative
     * offset or a zero page size is sent as given.
     */
    public ClubMemberParam(long clubId, int pageSize, int offset) {
        mClubId = clubId;
        mPageSize = pageSize;
        mOffset = offset;
    }

    public long getClubId() {
        return mClubId;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getOffset() {
        return mOffset;
    }
}
