package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body binding a phone number to the account; the server also answers the bind check with
 * this shape, naming the number already bound (countryCode and phone).
 */
public class BindPhoneParam {
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("smsCode")
    private String mSmsCode;

    public BindPhoneParam(String countryCode, String phone, String password, String smsCode) {
        mCountryCode = countryCode;
        mPhone = phone;
        mPassword = password;
        mSmsCode = smsCode;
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

    public String getSmsCode() {
        return mSmsCode;
    }
}
