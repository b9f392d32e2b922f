package com.lorbevia.mangostar.data.im.payload;

import com.google.gson.annotations.SerializedName;

/**
 * On/off switch sent with kick, forbid and admin messages: on means the action applies to the
 * receiving user.
 */
public class Onoff {
    @SerializedName("on")
    private boolean mOn;

    public boolean isOn() {
        return mOn;
    }
}
