/*
 * Text payload holding a plain string under "text" and a second string under "textI18n".
 * LiveTextJump extends it with colours and a link.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveText {
    @SerializedName("text")
    private String mText;
    @SerializedName("textI18n")
    private String mTextI18n;

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }
}
