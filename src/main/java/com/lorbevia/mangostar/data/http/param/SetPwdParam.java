/*
 * Carries the phone identity, the SMS code and the new password as four strings. Gson writes them
 * under the annotated keys, and they are set only in the constructor.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body setting a new password after an SMS check.
 */
public class SetPwdParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("smsCode")
    private String mSmsCode;
    @SerializedName("password")
    private String mPassword;

    /**
     * All four parameters are Strings, so swapping the SMS code and the password still compiles.
     * Callers must keep the order: country code, phone, SMS code, password.
     */
    public SetPwdParam(String countryCode, String phone, String smsCode, String password) {
        mCountryCode = countryCode;
        mPhone = phone;
        mSmsCode = smsCode;
        mPassword = password;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSmsCode() {
        return mSmsCode;
    }

    public String getPassword() {
        return mPassword;
    }
}
