/*
 * Describes one store or outfit item; Gson parses it, and it is passed between Android components
 * as a Parcelable. Strings hold the name, description, pictures, quality, shoulder images, special
 * background and colour. It also carries a single Price, a list of Price entries, an int under
 * codeForVip, an expiry time as a long and an in-use flag. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move these fourteen values in one fixed order. The nested
 * Price values go through Price's own Parcelable code.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An item of the store or of the user's outfit: name, description, pictures, price(s), the VIP
 * code that gives it free, expiry and whether it is in use.
 */
public class StoreItem implements Parcelable {
    @SerializedName("name")
    private String mName;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("svga")
    private String mSvga;
    @SerializedName("quality")
    private String mQuality;
    @SerializedName("leftShoulder")
    private String mLeftShoulder;
    @SerializedName("rightShoulder")
    private String mRightShoulder;
    @SerializedName("specialBgUrl")
    private String mSpecialBgUrl;
    @SerializedName("specialColor")
    private String mSpecialColor;
    @SerializedName("price")
    private Price mPrice;
    /**
     * List of prices from the key prices, kept alongside the single price; either may be null when
     * its key is missing.
     */
    @SerializedName("prices")
    private List<Price> mPrices;
    @SerializedName("codeForVip")
    private int mCodeForVip;
    @SerializedName("expireTime")
    private long mExpireTime;
    /**
     * In-use flag from the key use, read through use() rather than a get or is method.
     */
    @SerializedName("use")
    private boolean mUse;

    public StoreItem() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getSvga() {
        return mSvga;
    }

    public void setSvga(String svga) {
        mSvga = svga;
    }

    public String getQuality() {
        return mQuality;
    }

    public void setQuality(String quality) {
        mQuality = quality;
    }

    public String getLeftShoulder() {
        return mLeftShoulder;
    }

    public void setLeftShoulder(String leftShoulder) {
        mLeftShoulder = leftShoulder;
    }

    public String getRightShoulder() {
        return mRightShoulder;
    }

    public void setRightShoulder(String rightShoulder) {
        mRightShoulder = rightShoulder;
    }

    public String getSpecialBgUrl() {
        return mSpecialBgUrl;
    }

    public void setSpecialBgUrl(String specialBgUrl) {
        mSpecialBgUrl = specialBgUrl;
    }

    public String getSpecialColor() {
        return mSpecialColor;
    }

    public void setSpecialColor(String specialColor) {
        mSpecialColor = specialColor;
    }

    public Price getPrice() {
        return mPrice;
    }

    public void setPrice(Price price) {
        mPrice = price;
    }

    public List<Price> getPrices() {
        return mPrices;
    }

    public void setPrices(List<Price> prices) {
        mPrices = prices;
    }

    public int getCodeForVip() {
        return mCodeForVip;
    }

    public void setCodeForVip(int codeForVip) {
        mCodeForVip = codeForVip;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public boolean use() {
        return mUse;
    }

    public void setUse(boolean use) {
        mUse = use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of StoreItem(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mDesc);
        dest.writeString(mIcon);
        dest.writeString(mSvga);
        dest.writeString(mQuality);
        dest.writeString(mLeftShoulder);
        dest.writeString(mRightShoulder);
        dest.writeString(mSpecialBgUrl);
        dest.writeString(mSpecialColor);
        // writeParcelable records the class name before the object, and a null price is written as
        // a null marker that readParcelable turns back into null.
        dest.writeParcelable(mPrice, flags);
        // writeTypedList writes the size and then each Price. A null list is written as size -1,
        // so createTypedArrayList returns null rather than an empty list.
        dest.writeTypedList(mPrices);
        dest.writeInt(mCodeForVip);
        dest.writeLong(mExpireTime);
        // The boolean goes out as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mUse ? 1 : 0));
    }

    protected StoreItem(Parcel in) {
        mName = in.readString();
        mDesc = in.readString();
        mIcon = in.readString();
        mSvga = in.readString();
        mQuality = in.readString();
        mLeftShoulder = in.readString();
        mRightShoulder = in.readString();
        mSpecialBgUrl = in.readString();
        mSpecialColor = in.readString();
        // The Price class loader lets Android find the Price class named in the parcel when it
        // rebuilds the single price.
        mPrice = in.readParcelable(Price.class.getClassLoader());
        // createTypedArrayList uses Price.CREATOR to build each element, so the list comes back as
        // an ArrayList of new Price objects.
        mPrices = in.createTypedArrayList(Price.CREATOR);
        mCodeForVip = in.readInt();
        mExpireTime = in.readLong();
        // Any nonzero byte is read as true.
        mUse = in.readByte() != 0;
    }

    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };
}
