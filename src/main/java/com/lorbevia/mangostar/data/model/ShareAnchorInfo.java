/*
 * Plain Gson target for the share data of a host or live: text, cover picture, a numeric id under
 * mangoId, name, type, link, link value and an invite code. It has no logic, and each field is
 * read and written through its own getter and setter. Any string key missing from the JSON leaves
 * its field null.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * What is shared about a host or live: text, cover, id, name, type, link and the app link
 * value.
 */
public class ShareAnchorInfo {
    @SerializedName("content")
    private String mContent;
    @SerializedName("cover")
    private String mCover;
    /**
     * The id is a long from the key mangoId, and it is 0 when the key is missing.
     */
    @SerializedName("mangoId")
    private long mMangoId;
    @SerializedName("name")
    private String mName;
    @SerializedName("type")
    private String mType;
    @SerializedName("link")
    private String mLink;
    @SerializedName("linkValue")
    private String mLinkValue;
    /**
     * Invite code from the key inviteCode, kept next to the link fields.
     */
    @SerializedName("inviteCode")
    private String mInviteCode;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public long getMangoId() {
        return mMangoId;
    }

    public void setMangoId(long mangoId) {
        mMangoId = mangoId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getLinkValue() {
        return mLinkValue;
    }

    public void setLinkValue(String linkValue) {
        mLinkValue = linkValue;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        mInviteCode = inviteCode;
    }
}
