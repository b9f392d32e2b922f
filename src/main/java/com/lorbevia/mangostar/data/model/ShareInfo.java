/*
 * Gson target for what is passed to a share target: text, image, link, the sharer's uid and name,
 * and a flag from onlyShareImage.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * What is handed to a share target: text, image, link and the sharer's id and name.
 */
public class ShareInfo {
    @SerializedName("content")
    private String mContent;
    @SerializedName("image")
    private String mImage;
    @SerializedName("link")
    private String mLink;
    /**
     * Sharer's id as a long from the key uid, 0 when absent.
     */
    @SerializedName("uid")
    private long mUid;
    @SerializedName("userName")
    private String mUserName;
    /**
     * Flag read from the key onlyShareImage; it is false when the key is missing.
     */
    @SerializedName("onlyShareImage")
    private boolean mOnlyShareImage;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public boolean isOnlyShareImage() {
        return mOnlyShareImage;
    }

    public void setOnlyShareImage(boolean onlyShareImage) {
        mOnlyShareImage = onlyShareImage;
    }
}
