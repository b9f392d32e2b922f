/*
 * An immutable body carrying the new club's name and its speak text. Both are fixed by the
 * constructor and serialized under the keys name and speak.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body creating a fans club.
 */
public class ClubCreateParam {
    @SerializedName("name")
    private String mName;
    @SerializedName("speak")
    private String mSpeak;

    public ClubCreateParam(String name, String speak) {
        mName = name;
        mSpeak = speak;
    }

    public String getName() {
        return mName;
    }

    public String getSpeak() {
        return mSpeak;
    }
}
