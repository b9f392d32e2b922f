package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming a fans club; the three-argument form also carries its new slogan and name.
 */
public class ClubParam {
    @SerializedName("clubId")
    private long mClubId;
    @SerializedName("speak")
    private String mSpeak;
    @SerializedName("name")
    private String mName;

    public ClubParam(long clubId, String speak, String name) {
        mClubId = clubId;
        mSpeak = speak;
        mName = name;
    }

    public ClubParam(long clubId) {
        mClubId = clubId;
    }

    public long getClubId() {
        return mClubId;
    }

    public String getSpeak() {
        return mSpeak;
    }

    public String getName() {
        return mName;
    }
}
