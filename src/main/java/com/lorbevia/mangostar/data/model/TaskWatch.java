package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a watch report: seconds until the next report.
 */
public class TaskWatch {
    @SerializedName("interval")
    private long mInterval;

    public long getInterval() {
        return mInterval;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }
}
