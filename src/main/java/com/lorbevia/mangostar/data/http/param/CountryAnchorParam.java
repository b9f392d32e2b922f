/*
 * An immutable body whose country code, offset, limit and party flag are set once in the
 * constructor and returned unchanged by the getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for one page of live anchors from a country.
 */
public class CountryAnchorParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("limit")
    private int mLimit;
    /**
     * A primitive boolean, so it is always sent, as false unless the caller passes true.
     */
    @SerializedName("showPartyInMain")
    private boolean mShowPartyInMain;

    /**
     * offset and limit are sent without any check. The country code string is not validated, and a
     * null one is left out under Gson's defaults.
     */
    public CountryAnchorParam(String countryCode, int offset, int limit, boolean showPartyInMain) {
        mCountryCode = countryCode;
        mOffset = offset;
        mLimit = limit;
        mShowPartyInMain = showPartyInMain;
    }

    public String getCountryCode() {
        return mCountryCode;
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
