/*
 * One report reason from the server: a message, a localised variant under messageI18n, and a
 * client-side selection flag for the picker list.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reason the user can pick when reporting.
 */
public class Report {
    @SerializedName("message")
    private String mMessage;
    @SerializedName("messageI18n")
    private String mMessageI18n;
    /**
     * Carries no JSON key annotation; it starts false and is set through setSelected.
     */
    private boolean mSelected;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessageI18n() {
        return mMessageI18n;
    }

    public void setMessageI18n(String messageI18n) {
        mMessageI18n = messageI18n;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
