package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A register token for a new phone account. sToken keeps the token of the sign-up in progress.
 */
public class RegisterToken {
    public static String sToken;

    @SerializedName("registerToken")
    private String mRegisterToken;

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public void setRegisterToken(String registerToken) {
        mRegisterToken = registerToken;
    }
}
