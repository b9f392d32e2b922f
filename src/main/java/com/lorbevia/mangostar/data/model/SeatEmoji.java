/*
 * Gson target for a seat emoji; it holds only the resource id, read from the key resourcesId as a
 * long that is 0 when absent.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An emoji for the party seats.
 */
public class SeatEmoji {
    @SerializedName("resourcesId")
    private long mResourcesId;

    public long getResourcesId() {
        return mResourcesId;
    }

    public void setResourcesId(long resourcesId) {
        mResourcesId = resourcesId;
    }
}
