/*
 * Gson model of the answer to a login request, with one field per JSON key. It only stores what
 * the server sent and does no checks of its own. Which fields are filled depends on the case, so
 * callers must expect the others to be null, or 0 for the day count.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a login: the token, user, app config, IM settings and check-in state; for a new
 * third-party account the register token, name and avatar; for an account waiting for deletion its
 * key and the days left.
 */
public class LoginData {
    @SerializedName("token")
    private String mToken;
    /**
     * The nested objects (user, config, IM settings, check-in) are each built by Gson from their
     * own JSON object, and each stays null when its key is missing.
     */
    @SerializedName("fullUser")
    private UserFull mFullUser;
    @SerializedName("confData")
    private AppConfs mConfData;
    @SerializedName("imSettings")
    private IMSettings mIMSettings;
    @SerializedName("checkin")
    private Checkin mCheckin;
    @SerializedName("registerToken")
    private String mRegisterToken;
    @SerializedName("userName")
    private String mUserName;
    @SerializedName("avatar")
    private String mAvatar;
    /**
     * Key of an account waiting for deletion; it is read together with mDay and is null when the
     * JSON lacks it.
     */
    @SerializedName("cancellationKey")
    private String mCancellationKey;
    /**
     * Days left before deletion; because it is a primitive int, it reads 0 when the JSON has no
     * "day" key.
     */
    @SerializedName("day")
    private int mDay;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public UserFull getFullUser() {
        return mFullUser;
    }

    public void setFullUser(UserFull fullUser) {
        mFullUser = fullUser;
    }

    public AppConfs getConfData() {
        return mConfData;
    }

    public void setConfData(AppConfs confData) {
        mConfData = confData;
    }

    public IMSettings getIMSettings() {
        return mIMSettings;
    }

    public void setIMSettings(IMSettings iMSettings) {
        mIMSettings = iMSettings;
    }

    public Checkin getCheckin() {
        return mCheckin;
    }

    public void setCheckin(Checkin checkin) {
        mCheckin = checkin;
    }

    public String getRegisterToken() {
        return mRegisterToken;
    }

    public void setRegisterToken(String registerToken) {
        mRegisterToken = registerToken;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getCancellationKey() {
        return mCancellationKey;
    }

    public void setCancellationKey(String cancellationKey) {
        mCancellationKey = cancellationKey;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }
}
