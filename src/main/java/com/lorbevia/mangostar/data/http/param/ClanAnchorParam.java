/*
 * An immutable paging body: id, page and pageSize are fixed by the constructor, and each is always
 * serialized because it is an int.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of a family's anchors.
 */
public class ClanAnchorParam {
    @SerializedName("id")
    private int mId;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    /**
     * No range check is made, so a negative page or a zero pageSize is sent as given.
     */
    public ClanAnchorParam(int id, int page, int pageSize) {
        mId = id;
        mPage = page;
        mPageSize = pageSize;
    }

    public int getId() {
        return mId;
    }

    public int getPage() {
        return mPage;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
