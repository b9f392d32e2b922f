/*
 * Pairs a country code and phone string with the SMS code the user entered, for Gson to write
 * under the annotated keys. All three are fixed at construction.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in with an SMS code.
 */
public class SMSLoginParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;
    /**
     * The code is kept as a String, so a code such as "012345" keeps its leading zero. SetPwdParam
     * uses the same "smsCode" key.
     */
    @SerializedName("smsCode")
    private String mSmsCode;

    public SMSLoginParam(String countryCode, String phone, String smsCode) {
        mCountryCode = countryCode;
        mPhone = phone;
        mSmsCode = smsCode;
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
}
