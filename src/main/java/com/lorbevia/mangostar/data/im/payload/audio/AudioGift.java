package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.im.payload.live.LiveGift;

import java.util.List;

/**
 * Gift sent to several party-room seats at once: a LiveGift plus the users it went to.
 */
public class AudioGift extends LiveGift {
    @SerializedName("mlmTargetUsers")
    private List<TargetUser> mMlmTargetUsers;

    public List<TargetUser> getMlmTargetUsers() {
        return mMlmTargetUsers;
    }
}
