/*
 * Holds the text of a received private chat message, read from the "text" key.
 */
package com.lorbevia.mangostar.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Private chat text message.
 */
public class ChatText {
    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }
}
