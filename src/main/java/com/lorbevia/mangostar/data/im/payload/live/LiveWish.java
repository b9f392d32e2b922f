package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One wish on the room's wish board: the wished gift (gid, giftName), the number wished and the
 * number received so far. Sent with the wish messages and listed in LiveEntryData.
 */
public class LiveWish implements Parcelable {
    @SerializedName("gid")
    private long mGid;
    @SerializedName("giftName")
    private String mGiftName;
    @SerializedName("wishNumber")
    private int mWishNumber;
    @SerializedName("completeNumber")
    private int mCompleteNumber;

    public static final Creator<LiveWish> CREATOR = new Creator<LiveWish>() {
        @Override
        public LiveWish createFromParcel(Parcel in) {
            return new LiveWish(in);
        }

        @Override
        public LiveWish[] newArray(int size) {
            return new LiveWish[size];
        }
    };

    public LiveWish() {

    }

    public int getCompleteNumber() {
        return mCompleteNumber;
    }

    public long getGid() {
        return mGid;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public int getWishNumber() {
        return mWishNumber;
    }

    public void setCompleteNumber(int completeNumber) {
        mCompleteNumber = completeNumber;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: gid, gift name, wish number,
     * complete number.
     */
    protected LiveWish(Parcel in) {
        mGid = in.readLong();
        mGiftName = in.readString();
        mWishNumber = in.readInt();
        mCompleteNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mGid);
        dest.writeString(mGiftName);
        dest.writeInt(mWishNumber);
        dest.writeInt(mCompleteNumber);
    }
}
