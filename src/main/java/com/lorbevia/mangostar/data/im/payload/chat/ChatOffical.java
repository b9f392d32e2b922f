package com.lorbevia.mangostar.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Official or activity message: text, an optional image and the link a tap opens.
 */
public class ChatOffical {
    @SerializedName("text")
    private String mText;
    @SerializedName("imgUrl")
    private String mImgUrl;
    @SerializedName("mangoUrl")
    private String mMangoUrl;

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public String getText() {
        return mText;
    }
}
