package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * A VIP user's car entering the room. car is the animation URL (.svga or .mp4); quality is one of
 * "HIGHT" (full car effect), "MIDDLE" or "LOW" (entry banner).
 */
public class LiveVipEntry {
    @SerializedName("car")
    private String mCar;
    @SerializedName("quality")
    private String mQuality;
    @SerializedName("user")
    private LiveUser mUser;

    public String getCar() {
        return mCar;
    }

    public String getQuality() {
        return mQuality;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setCar(String car) {
        mCar = car;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }
}
