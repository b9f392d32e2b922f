package com.lorbevia.mangostar.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Private chat text with a jump link (e.g. an invitation into a live room), kept as the JSON content
 * the chat row renders.
 */
public class ChatInvite {
    @SerializedName("jsonContent")
    private String mJsonContent;

    public String getJsonContent() {
        return mJsonContent;
    }
}
