package com.lorbevia.mangostar.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;

/**
 * Private chat image message: the image URL. The chat list shows it as the "picture" text, the same
 * text ChatFragment stores for images the user sends.
 */
public class ChatImg {
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public String getTextInList() {
        return MangoStarApplication.getInstance().getString(R.string.picture);
    }
}
