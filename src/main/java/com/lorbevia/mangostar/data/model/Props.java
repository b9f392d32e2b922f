/*
 * Holds one game-panel prop that Gson parses from the JSON keys type, name and iconUrl, and
 * carries it between Android components as a Parcelable. writeToParcel writes the three strings in
 * field order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The nested Detail and ExtraInfo classes are plain Gson targets for a price found under
 * extraInfo, and they are not Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A prop of the game panel: its type (e.g. BLIND_BOX), name and icon.
 */
public class Props implements Parcelable {
    @SerializedName("type")
    private String mType;
    @SerializedName("name")
    private String mName;
    @SerializedName("iconUrl")
    private String mIconUrl;

    public Props() {
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Props(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mName);
        dest.writeString(mIconUrl);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, so a field written as null comes
     * back as null.
     */
    protected Props(Parcel in) {
        mType = in.readString();
        mName = in.readString();
        mIconUrl = in.readString();
    }

    /**
     * Android uses this lookup point to rebuild a Props from a Parcel, or to allocate a Props
     * array whose slots start as null.
     */
    public static final Creator<Props> CREATOR = new Creator<Props>() {
        @Override
        public Props createFromParcel(Parcel in) {
            return new Props(in);
        }

        @Override
        public Props[] newArray(int size) {
            return new Props[size];
        }
    };

    /**
     * Details of a prop, with the price to open it.
     */
    public static class Detail {
        @SerializedName("extraInfo")
        private ExtraInfo mExtraInfo;

        public ExtraInfo getExtraInfo() {
            return mExtraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            mExtraInfo = extraInfo;
        }

        public static class ExtraInfo {
            /**
             * A missing price key leaves this at 0, because the field is a primitive long.
             */
            @SerializedName("price")
            private long mPrice;

            public long getPrice() {
                return mPrice;
            }

            public void setPrice(long price) {
                mPrice = price;
            }
        }
    }
}
