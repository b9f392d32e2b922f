/*
 * Gson model of a single fans club rank row, holding the club id, name, head image and rank value
 * behind plain getters and setters.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One club in the fans club rank.
 */
public class ClubRankMember {
    @SerializedName("fansGroupId")
    private long mFansGroupId;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mHead;
    /**
     * Stored as a long with no bounds check; a missing key leaves it 0.
     */
    @SerializedName("value")
    private long mValue;

    public long getFansGroupId() {
        return mFansGroupId;
    }

    public void setFansGroupId(long fansGroupId) {
        mFansGroupId = fansGroupId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getHead() {
        return mHead;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }
}
