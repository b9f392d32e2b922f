/*
 * Gson-bound holder for two ranking values, each a String read from the JSON keys HALF_HOURLY and
 * PK. The fields keep the keys' upper-case names, and so do the accessors.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveRankStatistics {
    @SerializedName("HALF_HOURLY") private String HALF_HOURLY; // 半小时榜
    @SerializedName("PK") private String PK; // PK榜

    public String getHALF_HOURLY() {
        return HALF_HOURLY;
    }

    public void setHALF_HOURLY(String HALF_HOURLY) {
        this.HALF_HOURLY = HALF_HOURLY;
    }

    public String getPK() {
        return PK;
    }

    public void setPK(String PK) {
        this.PK = PK;
    }
}
