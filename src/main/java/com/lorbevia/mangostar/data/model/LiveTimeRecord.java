/*
 * Gson model for one dated entry: a date kept as a string, a duration with its own unit string,
 * and two long values bound to validTime and validDate. Each field is only stored and returned.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveTimeRecord {
    @SerializedName("date") private String mDate;
    /**
     * Read mDuration together with mTimeUnit; the record does not convert between units.
     */
    @SerializedName("duration") private long mDuration;
    @SerializedName("timeUnit") private String mTimeUnit;
    @SerializedName("validTime") private long mValidTime;
    /**
     * validDate is a long while date is a String, so the two cannot be used in place of each
     * other.
     */
    @SerializedName("validDate") private long mValidDate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    public long getValidTime() {
        return mValidTime;
    }

    public void setValidTime(long validTime) {
        mValidTime = validTime;
    }

    public long getValidDate() {
        return mValidDate;
    }

    public void setValidDate(long validDate) {
        mValidDate = validDate;
    }
}
