/*
 * Text payload that adds a link from "mangoUrl" and background colouring. colorType selects one of
 * the BG_ constants, and startColor and endColor are kept as strings.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTextJump extends LiveText{
    /**
     * Background modes for colorType. An absent "colorType" key leaves the int at 0, which equals
     * BG_DEFAULT.
     */
    public static final int BG_DEFAULT    = 0;
    public static final int BG_GRADIENT_NOT = 1;
    public static final int BG_GRADIENT = 2;

    @SerializedName("endColor")
    private String mEndColor;
    @SerializedName("mangoUrl")
    private String mMangoUrl;
    /**
     * Kept as a raw int, so values outside 0 to 2 pass through unchecked.
     */
    @SerializedName("colorType")
    private int mColorType;
    @SerializedName("startColor")
    private String mStartColor;

    public int getColorType() {
        return mColorType;
    }

    public String getEndColor() {
        return mEndColor;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public String getStartColor() {
        return mStartColor;
    }

    public void setColorType(int colorType) {
        mColorType = colorType;
    }

    public void setEndColor(String endColor) {
        mEndColor = endColor;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    public void setStartColor(String startColor) {
        mStartColor = startColor;
    }
}
