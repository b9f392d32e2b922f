/*
 * An immutable paging body for a rank query. The two constructors differ only in countryFilter,
 * which the five-argument form leaves null.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.RankPeriod;

/**
 * Request body for one page of a gift rank. region and uid may be null (hour rank); countryFilter is
 * set only by the six-argument form.
 */
public class GiftRankParam {
    @SerializedName("region")
    private String mRegion;
    /**
     * A boxed Long, so it can be null. Under Gson's default settings, a null region, uid or
     * countryFilter is left out of the JSON, while pageSize and offset are ints and always sent.
     */
    @SerializedName("uid")
    private Long mUid;
    @SerializedName("period")
    private RankPeriod mPeriod;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("offset")
    private int mOffset;
    @SerializedName("countryFilter")
    private String mCountryFilter;

    public GiftRankParam(String region, Long uid, RankPeriod period, int pageSize, int offset) {
        mRegion = region;
        mUid = uid;
        mPeriod = period;
        mPageSize = pageSize;
        mOffset = offset;
    }

    /**
     * Repeats every assignment of the five-argument form instead of delegating to it, so any new
     * field must be set in both constructors.
     */
    public GiftRankParam(String region, Long uid, RankPeriod period, int pageSize, int offset, String countryFilter) {
        mRegion = region;
        mUid = uid;
        mPeriod = period;
        mPageSize = pageSize;
        mOffset = offset;
        mCountryFilter = countryFilter;
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * Returns the boxed value. Unboxing it to long when it is null throws NullPointerException.
     */
    public Long getUid() {
        return mUid;
    }

    public RankPeriod getPeriod() {
        return mPeriod;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getOffset() {
        return mOffset;
    }

    public String getCountryFilter() {
        return mCountryFilter;
    }
}
