package com.lorbevia.mangostar.data.im.payload.audio;

import com.google.gson.annotations.SerializedName;

/**
 * New background image of a party room.
 */
public class AudioBg {
    @SerializedName("imgUrl")
    private String mImgUrl;

    public String getImgUrl() {
        return mImgUrl;
    }
}
