package com.lorbevia.mangostar.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * Final rush of a PK: the seconds left.
 */
public class PkCountdown {
    @SerializedName("countdown")
    private int mCountdown;

    public int getCountdown() {
        return mCountdown;
    }
}
