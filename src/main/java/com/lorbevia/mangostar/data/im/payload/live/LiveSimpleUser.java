/*
 * Compact user record read from JSON keys such as "head" and "headbox" and passed between Android
 * components as a Parcelable. CREATOR rebuilds instances through the protected Parcel constructor,
 * which must mirror writeToParcel field for field.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.Vip;

public class LiveSimpleUser implements Parcelable {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("headbox")
    private String mHeadwear;
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    @SerializedName("privatePay")
    private boolean mPrivatePay;

    /**
     * Required by the Parcelable contract. newArray only allocates the array, leaving each slot
     * null.
     */
    public static final Creator<LiveSimpleUser> CREATOR = new Creator<LiveSimpleUser>() {
        @Override
        public LiveSimpleUser createFromParcel(Parcel in) {
            return new LiveSimpleUser(in);
        }

        @Override
        public LiveSimpleUser[] newArray(int size) {
            return new LiveSimpleUser[size];
        }
    };

    /**
     * Lets Gson and callers create an empty instance; every field keeps its default until set.
     */
    public LiveSimpleUser() {

    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public long getUid() {
        return mUid;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public boolean isPrivatePay() {
        return mPrivatePay;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setPrivatePay(boolean privatePay) {
        mPrivatePay = privatePay;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: uid, avatar, headwear,
     * vip level, then the privatePay byte. Reordering either side scrambles the fields.
     */
    protected LiveSimpleUser(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
        mHeadwear = in.readString();
        mVipLevel = (Vip.Level) in.readValue(Vip.Level.class.getClassLoader());
        mPrivatePay = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
        dest.writeString(mHeadwear);
        // writeValue records the value's type along with it, so a null level also survives the
        // round trip. readValue needs the class loader to rebuild the Vip.Level.
        dest.writeValue(mVipLevel);
        // The boolean is stored as one byte, 1 or 0, and the constructor maps any nonzero byte
        // back to true.
        dest.writeByte((byte) (mPrivatePay ? 1 : 0));
    }
}
