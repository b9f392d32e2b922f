package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body checking whether a phone number is registered. countryCode is the dialling code,
 * e.g. "+966".
 */
public class CheckRegisterParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;

    public CheckRegisterParam(String countryCode, String phone) {
        mCountryCode = countryCode;
        mPhone = phone;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPhone() {
        return mPhone;
    }
}
