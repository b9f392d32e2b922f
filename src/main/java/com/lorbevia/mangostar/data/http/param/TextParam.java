package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body carrying one text, here the chat content being checked.
 */
public class TextParam {
    @SerializedName("text")
    private String mText;

    public TextParam(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
