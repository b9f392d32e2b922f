/*
 * Wraps an outgoing string under the JSON key "body". toString serializes it with a new Gson each
 * time, so a null body yields {} because Gson omits null fields by default.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LiveSendBody {
    @SerializedName("body")
    private String mBody;

    public LiveSendBody(String body) {
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
