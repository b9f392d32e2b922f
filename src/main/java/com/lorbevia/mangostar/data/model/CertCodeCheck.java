/*
 * Gson fills the single flag from the realAuth key. As a primitive boolean it reads false when the
 * key is missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of checking a host certification code.
 */
public class CertCodeCheck {
    @SerializedName("realAuth")
    private boolean mRealAuth;

    public boolean getRealAuth() {
        return mRealAuth;
    }

    public void setRealAuth(boolean realAuth) {
        mRealAuth = realAuth;
    }
}
