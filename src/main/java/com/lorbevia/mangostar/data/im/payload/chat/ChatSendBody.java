package com.lorbevia.mangostar.data.im.payload.chat;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Outgoing private chat message: a text body or an image URL, serialized as {"body": ...} or
 * {"imageUrl": ...}.
 */
public class ChatSendBody {
    @SerializedName("body")
    private String mBody;
    @SerializedName("imageUrl")
    private String mImageUrl;

    public ChatSendBody() {

    }

    public String getBody() {
        return mBody;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Returns the JSON wire form, e.g. {"body":"hi"}, not a debug string; unset fields are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
