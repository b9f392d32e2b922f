/*
 * Represents one entry of an area group, with a name and a list of icon strings from JSON plus a
 * label and a selected flag that carry no annotation, and can travel in a parcel. Equality and
 * hashing cover name, icon and label but not selected, so toggling selection never changes an
 * entry's identity in sets or maps.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class AreaHead implements Parcelable {
    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private List<String> icon;

    private String label;
    private boolean selected;

    /**
     * Public no-arg constructor for direct creation; Gson can also use it when parsing.
     */
    public AreaHead() {
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them; a null icon list comes
     * back as null, because createStringArrayList reads the null marker that writeStringList
     * writes.
     */
    protected AreaHead(Parcel in) {
        name = in.readString();
        icon = in.createStringArrayList();
        label = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<AreaHead> CREATOR = new Creator<AreaHead>() {
        @Override
        public AreaHead createFromParcel(Parcel in) {
            return new AreaHead(in);
        }

        @Override
        public AreaHead[] newArray(int size) {
            return new AreaHead[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain AreaHead.
        if (o == null || getClass() != o.getClass()) return false;
        AreaHead areaHead = (AreaHead) o;
        return Objects.equals(name, areaHead.name) &&
                Objects.equals(icon, areaHead.icon) &&
                Objects.equals(label, areaHead.label);
    }

    public List<String> getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, icon, label);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(icon);
        dest.writeString(label);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
