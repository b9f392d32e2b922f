/*
 * Gson holder for an audience update: the users under "audienceList" and a separate long
 * "audienceCount".
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAudience {
    @SerializedName("audienceList")
    private List<LiveSimpleUser> mAudiences;
    @SerializedName("audienceCount")
    private long mCount;

    /**
     * Returns the list as parsed, which is null when "audienceList" was absent.
     */
    public List<LiveSimpleUser> getAudiences() {
        return mAudiences;
    }

    public void setAudiences(List<LiveSimpleUser> audiences) {
        mAudiences = audiences;
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }
}
