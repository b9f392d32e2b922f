/*
 * A gift the host can wish for: picture URL, rarity in stars and a list of WishConfigBean number
 * choices. Gson fills it from JSON, and Parcelable lets it travel as a dialog argument. The bean
 * list is parcelled as a typed list, so both this class and WishConfigBean must keep their write
 * and read orders in step.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A gift the host can wish for: its picture, rarity (stars) and the number choices.
 * WishNumberDialog receives one as its argument.
 */
public class WishConfig implements Parcelable {
    @SerializedName("giftUrl")
    private String mGiftUrl;
    @SerializedName("rarity")
    private int mRarity;
    /**
     * The JSON key is confs; each element is one WishConfigBean. The list is null when the key is
     * absent.
     */
    @SerializedName("confs")
    private List<WishConfigBean> mConfs;

    public WishConfig() {
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        mGiftUrl = giftUrl;
    }

    public int getRarity() {
        return mRarity;
    }

    public void setRarity(int rarity) {
        mRarity = rarity;
    }

    public List<WishConfigBean> getConfs() {
        return mConfs;
    }

    public void setConfs(List<WishConfigBean> confs) {
        mConfs = confs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of WishConfig(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGiftUrl);
        dest.writeInt(mRarity);
        // writeTypedList writes a count and then each bean through its own writeToParcel; a null
        // list is written as a null marker.
        dest.writeTypedList(mConfs);
    }

    protected WishConfig(Parcel in) {
        mGiftUrl = in.readString();
        mRarity = in.readInt();
        // Rebuilds each bean with WishConfigBean.CREATOR; a null marker gives a null list, and
        // otherwise the result is a new ArrayList.
        mConfs = in.createTypedArrayList(WishConfigBean.CREATOR);
    }

    public static final Creator<WishConfig> CREATOR = new Creator<WishConfig>() {
        @Override
        public WishConfig createFromParcel(Parcel in) {
            return new WishConfig(in);
        }

        @Override
        public WishConfig[] newArray(int size) {
            return new WishConfig[size];
        }
    };
}
