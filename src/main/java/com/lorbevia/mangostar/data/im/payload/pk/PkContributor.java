/*
 * Holds one contributor's avatar URL, filled by Gson from JSON and carried through Parcels inside
 * PkUser's contributor list.
 */
package com.lorbevia.mangostar.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One of a PK side's top contributors, shown by avatar on the PK board.
 */
public class PkContributor implements Parcelable {
    @SerializedName("avatar")
    private String mAvatar;

    /**
     * PkUser rebuilds its contributor list with this CREATOR through createTypedArrayList, one
     * entry per written avatar string.
     */
    public static final Creator<PkContributor> CREATOR = new Creator<PkContributor>() {
        @Override
        public PkContributor createFromParcel(Parcel in) {
            return new PkContributor(in);
        }

        @Override
        public PkContributor[] newArray(int size) {
            return new PkContributor[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    protected PkContributor(Parcel in) {
        // Only the avatar is parceled, so any field added later must be written and read here in
        // the same order.
        mAvatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatar);
    }
}
