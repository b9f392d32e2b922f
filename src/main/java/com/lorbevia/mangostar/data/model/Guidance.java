/*
 * Gson model for the guide on the live setting page: the svgaUrl of an SVGA animation and a
 * mangoUrl string, both kept as given.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A guide shown on the live setting page.
 */
public class Guidance {
    @SerializedName("svgaUrl")
    private String mSvgaUrl;
    @SerializedName("mangoUrl")
    private String mMangoUrl;

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }
}
