package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An emoji of the chat emoji panel.
 */
public class Emoji {
    @SerializedName("unicode")
    private String mUnicode;

    public String getUnicode() {
        return mUnicode;
    }

    public void setUnicode(String unicode) {
        mUnicode = unicode;
    }
}
