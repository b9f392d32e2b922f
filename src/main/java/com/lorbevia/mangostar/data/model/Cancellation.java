package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An account waiting for deletion: the key to revoke it and the days left.
 */
public class Cancellation {
    @SerializedName("cancellationKey")
    private String mCancellationKey;
    @SerializedName("day")
    private int mDay;

    public String getCancellationKey() {
        return mCancellationKey;
    }

    public void setCancellationKey(String cancellationKey) {
        mCancellationKey = cancellationKey;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }
}
