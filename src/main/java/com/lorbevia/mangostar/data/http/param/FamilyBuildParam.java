/*
 * An immutable body whose five values are fixed by the constructor. Four of them have getters;
 * nameplate has none and is read only by Gson, through reflection, when it serializes the object.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating or editing the user's family; the nameplate is the clan's medal.
 */
public class FamilyBuildParam {
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("name")
    private String mName;
    @SerializedName("icon")
    private String mIcon;
    /**
     * A primitive boolean, so it is always serialized, as false unless the caller passes true.
     */
    @SerializedName("passwdEnable")
    private boolean mPasswdEnable;
    @SerializedName("nameplate")
    private String mNameplate;

    /**
     * The arguments follow the order desc, name, icon, passwdEnable, nameplate. desc comes before
     * name, so swapping the first two strings compiles but sends them under the wrong keys.
     */
    public FamilyBuildParam(String desc, String name, String icon, boolean passwdEnable, String nameplate) {
        mDesc = desc;
        mName = name;
        mIcon = icon;
        mPasswdEnable = passwdEnable;
        mNameplate = nameplate;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public boolean isPasswdEnable() {
        return mPasswdEnable;
    }
}
