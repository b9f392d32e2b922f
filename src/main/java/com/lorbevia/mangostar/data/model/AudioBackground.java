/*
 * Describes one background resource parsed by Gson, with an id, an image, a name, a type, a URL
 * and a use flag, and is accessed only through getters and setters.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class AudioBackground {
    @SerializedName("resourcesId")
    private int resourcesId;
    @SerializedName("resourcesImg")
    private String resourcesImg;
    @SerializedName("resourcesName")
    private String resourcesName;
    /**
     * The type arrives as a free-form String, and this class checks it against no set of allowed
     * values.
     */
    @SerializedName("resourcesType")
    private String resourcesType;
    @SerializedName("resourcesUrl")
    private String resourcesUrl;
    /**
     * Gson sets this from "use", and it reads false when the key is missing; nothing in this class
     * keeps the flag exclusive across several backgrounds.
     */
    @SerializedName("use")
    private boolean use;

    public int getResourcesId() {
        return resourcesId;
    }

    public String getResourcesImg() {
        return resourcesImg;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public String getResourcesType() {
        return resourcesType;
    }

    public String getResourcesUrl() {
        return resourcesUrl;
    }

    public boolean isUse() {
        return use;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setResourcesImg(String resourcesImg) {
        this.resourcesImg = resourcesImg;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public void setResourcesUrl(String resourcesUrl) {
        this.resourcesUrl = resourcesUrl;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
