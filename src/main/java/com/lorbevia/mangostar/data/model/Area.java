/*
 * Describes one labelled group from configuration, with a raw label, an i18n key, a display name
 * and its AreaHead entries, all filled by Gson. The three constants hold fixed label strings, and
 * nothing in this class compares against them.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Area {

    public static final String AREA_POPULAR = "hot";
    public static final String AREA_LANGUAGE = "languages";
    public static final String AREA_OTHER = "other";

    @SerializedName("label")
    private String label;

    @SerializedName("labelI18n")
    private String labelI18n;

    @SerializedName("labelName")
    private String labelName;

    /**
     * The list is returned and replaced by reference, with no copying or null check.
     */
    @SerializedName("headSearchDos")
    private List<AreaHead> headSearchDos;

    public List<AreaHead> getHeadSearchDos() {
        return headSearchDos;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelI18n() {
        return labelI18n;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setHeadSearchDos(List<AreaHead> headSearchDos) {
        this.headSearchDos = headSearchDos;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelI18n(String labelI18n) {
        this.labelI18n = labelI18n;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
