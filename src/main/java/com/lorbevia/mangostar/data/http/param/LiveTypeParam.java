package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the gift-panel banners; the flag asks for the scrolling option list.
 */
public class LiveTypeParam {
    @SerializedName("optionNeedScroll")
    private boolean mOptionNeedScroll;

    public LiveTypeParam(boolean optionNeedScroll) {
        mOptionNeedScroll = optionNeedScroll;
    }

    public boolean isOptionNeedScroll() {
        return mOptionNeedScroll;
    }
}
