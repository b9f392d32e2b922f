/*
 * Bundles a country code, a phone number and a password as three strings, which Gson writes under
 * the annotated keys. The constructor stores them as given, with no trimming or validation.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in with phone number and password.
 */
public class PwdLoginParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;
    /**
     * Stored exactly as passed to the constructor and serialized as that same string.
     */
    @SerializedName("password")
    private String mPassword;

    public PwdLoginParam(String countryCode, String phone, String password) {
        mCountryCode = countryCode;
        mPhone = phone;
        mPassword = password;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPassword() {
        return mPassword;
    }
}
