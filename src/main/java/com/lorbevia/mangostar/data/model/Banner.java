package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A banner item (home, gift panel, live room, splash, game panel): image, title, type and the page
 * it opens. A type of BANNER_IMAGE is shown as a picture, any other type as a web banner.
 */
public class Banner implements Parcelable {
    public static final String BANNER_IMAGE = "IMAGE";

    @SerializedName("type")
    private String mType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("imgUrl")
    private String mImgUrl;
    @SerializedName("mangoUrl")
    private String mMangoUrl;

    public Banner() {
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Banner(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mTitle);
        dest.writeString(mImgUrl);
        dest.writeString(mMangoUrl);
    }

    protected Banner(Parcel in) {
        mType = in.readString();
        mTitle = in.readString();
        mImgUrl = in.readString();
        mMangoUrl = in.readString();
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
