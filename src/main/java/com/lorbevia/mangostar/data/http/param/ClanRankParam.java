package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a page of families (search by keywords) or of one family's members (filtered by
 * role). Each constructor fills its own fields; the others stay unset.
 */
public class ClanRankParam {
    @SerializedName("page")
    private int mPage;
    @SerializedName("size")
    private int mSize;
    @SerializedName("keyWords")
    private String mKeyWords;
    @SerializedName("clanId")
    private int mClanId;
    @SerializedName("role")
    private String mRole;

    public ClanRankParam(int page, int size, String keyWords) {
        mPage = page;
        mSize = size;
        mKeyWords = keyWords;
    }

    public ClanRankParam(int clanId, int size, int page, String role) {
        mClanId = clanId;
        mSize = size;
        mPage = page;
        mRole = role;
    }

    public int getPage() {
        return mPage;
    }

    public int getSize() {
        return mSize;
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public int getClanId() {
        return mClanId;
    }

    public String getRole() {
        return mRole;
    }
}
