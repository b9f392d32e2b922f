/*
 * Collects the eight fields of a completed sign-up into one body, and Gson writes each under its
 * annotated key. Every value is stored as passed and is never changed afterwards.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.Gender;

/**
 * Request body completing a registration. registerToken is the token handed out by the register check
 * (RegisterToken.sToken).
 */
public class RegisterParam {
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("gender")
    private Gender mGender;
    /**
     * A long, so the birthday travels as a single JSON number rather than as a date string. The
     * constructor does no conversion, so the caller decides its unit.
     */
    @SerializedName("birthday")
    private long mBirthday;
    @SerializedName("countryCode")
    private String mCountryCode;
    @SerializedName("countryName")
    private String mCountryName;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("registerToken")
    private String mRegisterToken;
    @SerializedName("invitationCode")
    private String mInvitationCode;

    /**
     * The arguments must follow this order: avatar, gender, birthday, country code, country name,
     * password, register token, invitation code. Six of them are Strings, so swapping two of them,
     * for example password and registerToken, still compiles and silently sends each value under
     * the wrong key.
     */
    public RegisterParam(String avatar, Gender gender, long birthday, String countryCode, String countryName, String password, String registerToken, String invitationCode) {
        mAvatar = avatar;
        mGender = gender;
        mBirthday = birthday;
        mCountryCode = countryCode;
        mCountryName = countryName;
        mPassword = password;
        mRegisterToken = registerToken;
        mInvitationCode = invitationCode;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public Gender getGender() {
        return mGender;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public String getInvitationCode() {
        return mInvitationCode;
    }
}
