/*
 * Gson fills the four values from the svgaUrl, showNumber, number and agreementUrl keys. The
 * getters and setters are plain and do no checks.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The task button on the home page: its animation, badge number and target page.
 */
public class Button {
    @SerializedName("svgaUrl")
    private String mSvgaUrl;
    /**
     * Held apart from number, so a count can arrive while this flag is false. The class itself
     * does not tie the two together.
     */
    @SerializedName("showNumber")
    private boolean mShowNumber;
    /**
     * A primitive int, so it reads 0 when the JSON lacks the key.
     */
    @SerializedName("number")
    private int mNumber;
    @SerializedName("agreementUrl")
    private String mAgreementUrl;

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public boolean isShowNumber() {
        return mShowNumber;
    }

    public void setShowNumber(boolean showNumber) {
        mShowNumber = showNumber;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }
}
