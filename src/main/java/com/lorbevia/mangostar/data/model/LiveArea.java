/*
 * Gson model that holds the list of live list areas read from the "area" key; the setter stores
 * the given list and the getter returns that same list.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Live list areas.
 */
public class LiveArea {
    @SerializedName("area")
    private List<Area> mArea;

    public List<Area> getArea() {
        return mArea;
    }

    public void setArea(List<Area> area) {
        mArea = area;
    }
}
