/*
 * Gson target for an income summary. It holds a total income, a family name and icon URL (exposed
 * as clan name and clan icon), and the per-entry records as LiveIncomeRecord items.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveIncome {

    @SerializedName("income")
    private long mIncome;
    /**
     * The JSON key familyName is exposed through the accessors as the clan name.
     */
    @SerializedName("familyName")
    private String mClanName;
    @SerializedName("iconUrl")
    private String mClanIconUrl;

    /**
     * Filled from the liveIncomes key; unlike the other fields it has no m prefix, so the setter
     * assigns it through this.
     */
    @SerializedName("liveIncomes")
    private List<LiveIncomeRecord> liveIncomeRecordList;

    public String getClanIconUrl() {
        return mClanIconUrl;
    }

    public String getClanName() {
        return mClanName;
    }

    public long getIncome() {
        return mIncome;
    }

    public List<LiveIncomeRecord> getLiveIncomeRecordList() {
        return liveIncomeRecordList;
    }

    public void setClanIconUrl(String clanIconUrl) {
        mClanIconUrl = clanIconUrl;
    }

    public void setClanName(String clanName) {
        mClanName = clanName;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setLiveIncomeRecordList(List<LiveIncomeRecord> liveIncomeRecordList) {
        this.liveIncomeRecordList = liveIncomeRecordList;
    }
}
