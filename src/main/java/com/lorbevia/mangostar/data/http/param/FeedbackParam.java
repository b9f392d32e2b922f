package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a feedback entry with an optional image URL.
 */
public class FeedbackParam {
    @SerializedName("content")
    private String mContent;
    @SerializedName("imageUrl")
    private String mImageUrl;

    public FeedbackParam(String content, String imageUrl) {
        mContent = content;
        mImageUrl = imageUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
