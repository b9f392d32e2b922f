/*
 * An immutable body holding the country code, phone and SMS code, all set once in the constructor
 * and returned unchanged by the getters.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body checking an SMS code sent to a phone number.
 */
public class CheckSMSParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("smsCode")
    private String mSmsCode;

    /**
     * No argument is checked. A null string is passed through, and under Gson's default settings
     * its key is then left out of the JSON.
     */
    public CheckSMSParam(String countryCode, String phone, String smsCode) {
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
