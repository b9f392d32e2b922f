/*
 * Carries one long, parsed from the JSON key "livingId" and exposed as getLid, and can be passed
 * between Android components as a Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioClose implements Parcelable {

    public static final Creator<AudioClose> CREATOR = new Creator<AudioClose>() {
        @Override
        public AudioClose createFromParcel(Parcel in) {
            return new AudioClose(in);
        }

        @Override
        public AudioClose[] newArray(int size) {
            return new AudioClose[size];
        }
    };
    /**
     * Gson fills this field by reflection even though the only constructor takes a Parcel, and it
     * reads 0 when the key is absent.
     */
    @SerializedName("livingId")
    private long mLid;

    protected AudioClose(Parcel in) {
        mLid = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getLid() {
        return mLid;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLid);
    }
}
