/*
 * One income entry filled by Gson from the income, remark and date keys; the date stays the raw
 * string and is never parsed here.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveIncomeRecord {

    @SerializedName("income")
    private long mIncome;
    @SerializedName("remark")
    private String mRemark;
    @SerializedName("date")
    private String mDate;

    public String getDate() {
        return mDate;
    }

    public long getIncome() {
        return mIncome;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setIncome(long income) {
        mIncome = income;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }
}
