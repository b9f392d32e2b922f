package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bulletin in the host's bulletin view: its key and, for timed bulletins, the time it was
 * made.
 */
public class HostBulletin {
    @SerializedName("key")
    private String mKey;
    @SerializedName("time")
    private long mTime;

    public HostBulletin(String key) {
        mKey = key;
    }

    public HostBulletin(String key, long time) {
        mKey = key;
        mTime = time;
    }

    public String getKey() {
        return mKey;
    }

    public long getTime() {
        return mTime;
    }
}
