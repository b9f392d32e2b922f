/*
 * Describes a selectable filter and can pass through an Android Parcel. It holds a name, string
 * and icon resource ids, an intensity and an enabled flag. Equality and hashing use only the name,
 * so two filters with the same name but different intensity or enabled state are equal. For
 * example, a set keeps only one of them.
 */
package com.tt.beauty.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Filter implements Parcelable {

    private String name;
    private int iconId;
    private int nameId;
    /**
     * Both constructors overwrite this 0.7 default, so it never takes effect.
     */
    private float intensity = 0.7f;
    private boolean enabled;

    public Filter(String name, int nameId, int iconId, float intensity) {
        this.name = name;
        this.iconId = iconId;
        this.nameId = nameId;
        this.intensity = intensity;
    }

    public int getIconId() {
        return iconId;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getName() {
        return name;
    }

    public int getNameId() {
        return nameId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Filter filter = (Filter) o;
        return Objects.equals(name, filter.name);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same name gives the same hash, and a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Intensity and enabled are left out of this text.
        return "Filter{" +
                "name='" + name + '\'' +
                ", iconId=" + iconId +
                ", nameId=" + nameId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Filter(Parcel): name, iconId, nameId,
        // intensity, enabled. Changing one side alone misreads every later field.
        dest.writeString(this.name);
        dest.writeInt(this.iconId);
        dest.writeInt(this.nameId);
        dest.writeFloat(this.intensity);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    protected Filter(Parcel in) {
        this.name = in.readString();
        this.iconId = in.readInt();
        this.nameId = in.readInt();
        this.intensity = in.readFloat();
        // enabled is written as 1 or 0; on reading, any non-zero byte counts as true.
        this.enabled = in.readByte() != 0;
    }
}
