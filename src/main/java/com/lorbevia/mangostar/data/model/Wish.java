/*
 * Holds one wish for a gift as read by Gson: the gift's name, code, price, images and rarity, an
 * origin, an end time, the target and completion counts, award beans and the users who assisted.
 * It is Parcelable, so it can travel between Android components. writeToParcel and the Parcel
 * constructor must handle the same values in the same order, since a parcel carries no field
 * names.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户个人许愿的愿望
 */
public class Wish implements Parcelable {
    /**
     * Filled by Gson from assisUsers; null when the key is absent, and the getter returns the
     * stored list itself.
     */
    @SerializedName("assisUsers")
    private List<ContributionUser> mAssisUsers;
    @SerializedName("rarity")
    private int mRarity;
    @SerializedName("giftUrl")
    private String mGiftUrl;
    @SerializedName("origin")
    private int mOrigin;
    /**
     * Kept as the raw long from JSON; nothing in this class converts or compares it.
     */
    @SerializedName("endTime")
    private long mEndTime;
    @SerializedName("awardBeans")
    private int mAwardBeans;
    @SerializedName("giftName")
    private String mGiftName;
    // 完成凑齐礼物，开奖
    @SerializedName("completeNumber")
    private int mCompleteNumber;
    // 礼物需要凑的数量
    @SerializedName("wishNumber")
    private int mWishNumber;
    /**
     * gid is a long while giftCode is an int; they come from separate keys and neither is derived
     * from the other here.
     */
    @SerializedName("gid")
    private long mGid;
    @SerializedName("imgUrl")
    private String mImgUrl;
    @SerializedName("giftCode")
    private int mGiftCode;
    @SerializedName("giftPrice")
    private int mGiftPrice;

    /**
     * Gson calls this no-argument constructor, so absent keys leave 0, null or false.
     */
    public Wish() {
    }

    public List<ContributionUser> getAssisUsers() {
        return mAssisUsers;
    }

    public int getAwardBeans() {
        return mAwardBeans;
    }

    public int getCompleteNumber() {
        return mCompleteNumber;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getGid() {
        return mGid;
    }

    public int getGiftCode() {
        return mGiftCode;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public int getGiftPrice() {
        return mGiftPrice;
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public int getRarity() {
        return mRarity;
    }

    public int getWishNumber() {
        return mWishNumber;
    }

    public void setAssisUsers(List<ContributionUser> assisUsers) {
        mAssisUsers = assisUsers;
    }

    public void setAwardBeans(int awardBeans) {
        mAwardBeans = awardBeans;
    }

    public void setCompleteNumber(int completeNumber) {
        mCompleteNumber = completeNumber;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setGiftCode(int giftCode) {
        mGiftCode = giftCode;
    }

    public void setGiftName(String giftName) {
        mGiftName = giftName;
    }

    public void setGiftPrice(int giftPrice) {
        mGiftPrice = giftPrice;
    }

    public void setGiftUrl(String giftUrl) {
        mGiftUrl = giftUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setOrigin(int origin) {
        mOrigin = origin;
    }

    public void setRarity(int rarity) {
        mRarity = rarity;
    }

    public void setWishNumber(int wishNumber) {
        mWishNumber = wishNumber;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes rarity, giftUrl, origin, endTime, awardBeans, giftName, completeNumber, wishNumber,
     * gid, imgUrl, giftCode and then giftPrice. The Parcel constructor reads in exactly this order
     * with matching types; reading an int where a long was written would throw every later read
     * out of line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mRarity);
        dest.writeString(this.mGiftUrl);
        dest.writeInt(this.mOrigin);
        dest.writeLong(this.mEndTime);
        dest.writeInt(this.mAwardBeans);
        dest.writeString(this.mGiftName);
        dest.writeInt(this.mCompleteNumber);
        dest.writeInt(this.mWishNumber);
        dest.writeLong(this.mGid);
        dest.writeString(this.mImgUrl);
        dest.writeInt(this.mGiftCode);
        dest.writeInt(this.mGiftPrice);
    }

    /**
     * Mirrors writeToParcel one read per write, each with the same type.
     */
    protected Wish(Parcel in) {
        this.mRarity = in.readInt();
        this.mGiftUrl = in.readString();
        this.mOrigin = in.readInt();
        this.mEndTime = in.readLong();
        this.mAwardBeans = in.readInt();
        this.mGiftName = in.readString();
        this.mCompleteNumber = in.readInt();
        this.mWishNumber = in.readInt();
        this.mGid = in.readLong();
        this.mImgUrl = in.readString();
        this.mGiftCode = in.readInt();
        this.mGiftPrice = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Wish objects, and newArray lets it
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Wish> CREATOR = new Parcelable.Creator<Wish>() {
        @Override
        public Wish createFromParcel(Parcel source) {
            return new Wish(source);
        }

        @Override
        public Wish[] newArray(int size) {
            return new Wish[size];
        }
    };
}
