package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An app language: the name shown, the language code and the country code. The empty language
 * follows the system.
 */
public class Language {
    @SerializedName("name")
    private String mName;
    @SerializedName("language")
    private String mLanguage;
    @SerializedName("country")
    private String mCountry;

    public Language(String name, String language, String country) {
        mName = name;
        mLanguage = language;
        mCountry = country;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }
}
