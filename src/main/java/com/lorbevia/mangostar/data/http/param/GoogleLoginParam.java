package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in with a Google id token.
 */
public class GoogleLoginParam {
    @SerializedName("token")
    private String mToken;

    public GoogleLoginParam(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
