/*
 * Combines a paging window with a keyword string, and Gson writes all three under the annotated
 * keys. Nothing is trimmed or validated.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body searching users; keyword is matched against the short id.
 */
public class SearchParam {
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    /**
     * AnchorService sends this same body to both anchor/search and anchor/searchUserByShortId.
     */
    @SerializedName("keyword")
    private String mKeyword;

    public SearchParam(int offset, int limit, String keyword) {
        mOffset = offset;
        mLimit = limit;
        mKeyword = keyword;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        return mLimit;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
