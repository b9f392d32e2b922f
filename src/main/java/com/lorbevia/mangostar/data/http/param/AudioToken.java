package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.RtcConfig;

/**
 * Reply of AudioService.fetchToken2 (a response model kept in this package): the RTC config whose
 * token a party-room guest renews on the engine.
 */
public class AudioToken {
    @SerializedName("rtcConfig")
    private RtcConfig mRtcConfig;

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }
}
