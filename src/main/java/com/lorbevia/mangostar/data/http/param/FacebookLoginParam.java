package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in with a Facebook access token.
 */
public class FacebookLoginParam {
    @SerializedName("token")
    private String mToken;

    public FacebookLoginParam(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
