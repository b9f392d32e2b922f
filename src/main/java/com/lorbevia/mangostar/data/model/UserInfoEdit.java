/*
 * Carries editable profile values: avatar, bio, birthday, country, a list of covers, gender and
 * username, as a plain holder with getters and setters, no Gson annotations and no Parcelable
 * support.
 */
package com.lorbevia.mangostar.data.model;

import java.util.List;

public class UserInfoEdit {
    private String mAvatar;
    private String mBio;
    /**
     * A boxed Long, so it can be null, unlike the primitive long in UserPrivacy; unboxing a null
     * value throws.
     */
    private Long mBirthday;
    private String mCountry;
    /**
     * The list reference is stored and returned as given, so changes made through it show up in
     * this object.
     */
    private List<String> mCovers;
    private String mGender;
    private String mUsername;

    public String getAvatar() {
        return mAvatar;
    }

    public String getBio() {
        return mBio;
    }

    public Long getBirthday() {
        return mBirthday;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<String> getCovers() {
        return mCovers;
    }

    public String getGender() {
        return mGender;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public void setBirthday(Long birthday) {
        mBirthday = birthday;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCovers(List<String> covers) {
        mCovers = covers;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
