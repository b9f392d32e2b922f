/*
 * Gson model for a time summary: a total time with its unit as a string, a clan name and icon URL
 * from keys familyName and iconUrl, and a list of dated LiveTimeRecord entries from key liveTimes.
 * The class does no arithmetic, so pairing mTime with mTimeUnit is left to the caller.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveTime {
    @SerializedName("time") private long mTime;
    /**
     * The unit is free text from the server; nothing here checks or converts it.
     */
    @SerializedName("timeUnit") private String mTimeUnit;
    @SerializedName("familyName") private String mClanName;
    @SerializedName("iconUrl") private String mClanIconUrl;
    /**
     * Stays null when the JSON has no liveTimes key, so callers must check before iterating.
     */
    @SerializedName("liveTimes") private List<LiveTimeRecord> liveTimeRecordList;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getmTimeUnit() {
        return mTimeUnit;
    }

    public void setmTimeUnit(String mTimeUnit) {
        this.mTimeUnit = mTimeUnit;
    }

    public String getClanName() {
        return mClanName;
    }

    public void setClanName(String clanName) {
        mClanName = clanName;
    }

    public String getClanIconUrl() {
        return mClanIconUrl;
    }

    public void setClanIconUrl(String clanIconUrl) {
        mClanIconUrl = clanIconUrl;
    }

    public List<LiveTimeRecord> getLiveTimeRecordList() {
        return liveTimeRecordList;
    }

    public void setLiveTimeRecordList(List<LiveTimeRecord> liveTimeRecordList) {
        this.liveTimeRecordList = liveTimeRecordList;
    }
}
