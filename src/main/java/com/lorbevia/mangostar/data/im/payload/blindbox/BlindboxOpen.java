package com.lorbevia.mangostar.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * Public-screen line (HTML text) telling the room a super mango was opened.
 */
public class BlindboxOpen {
    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }
}
