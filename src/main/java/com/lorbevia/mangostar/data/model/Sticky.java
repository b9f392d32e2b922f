/*
 * Gson target for one sticky note picture: an int id from stickyNoteId and the picture address
 * from imgUrl.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sticky note picture the host can put on the live.
 */
public class Sticky {
    /**
     * Int id, 0 when the key stickyNoteId is absent.
     */
    @SerializedName("stickyNoteId")
    private int mStickyNoteId;
    @SerializedName("imgUrl")
    private String mImgUrl;

    public int getStickyNoteId() {
        return mStickyNoteId;
    }

    public void setStickyNoteId(int stickyNoteId) {
        mStickyNoteId = stickyNoteId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }
}
