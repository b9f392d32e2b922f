package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The family nameplate shown before a family is made.
 */
public class Nameplate {
    @SerializedName("nameplateUrl")
    public String nameplateUrl;
    @SerializedName("nameplateIcon")
    public String nameplateIcon;
}
