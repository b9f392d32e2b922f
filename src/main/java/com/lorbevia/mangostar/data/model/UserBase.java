/*
 * Public profile of a user, parsed by Gson from JSON and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same nineteen fields in the
 * same order. The nested SpecialId, RankTag and FansClub go in as nested Parcelables, and the VIP
 * level goes in as its enum name. equals and hashCode use only uid, so two instances with the same
 * uid but different names or avatars count as one key in a HashMap or HashSet.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The public profile of a user used across the app: identity, avatar and decorations, level and VIP,
 * rank tag, family, fans club and medals.
 */
public class UserBase implements Parcelable {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("shortId")
    private long mShortId;
    /**
     * Null when the user has none; writeParcelable writes a null marker, and readParcelable
     * returns null for it, so null survives the round trip.
     */
    @SerializedName("specialId")
    private SpecialId mSpecialId;
    @SerializedName("name")
    private String mName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("headwear")
    private String mHeadwear;
    @SerializedName("leftShoulder")
    private String mLeftShoulder;
    @SerializedName("rightShoulder")
    private String mRightShoulder;
    @SerializedName("audienceBgUrl")
    private String mAudienceBgUrl;
    @SerializedName("level")
    private int mLevel;
    @SerializedName("levelIcon")
    private String mLevelIcon;
    /**
     * Gson maps the JSON value to a Vip.Level constant by name; a value with no matching constant
     * leaves null.
     */
    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;
    @SerializedName("vipLevelIcon")
    private String mVipLevelIcon;
    @SerializedName("rankTag")
    private RankTag mRankTag;
    @SerializedName("clanId")
    private int mClanId;
    @SerializedName("fansGroup")
    private FansClub mFansGroup;
    /**
     * Written with writeStringList and read with createStringArrayList, so the copy read back is
     * an ArrayList, and a null list stays null.
     */
    @SerializedName("medals")
    private List<String> mMedals;

    public UserBase() {
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public long getShortId() {
        return mShortId;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public SpecialId getSpecialId() {
        return mSpecialId;
    }

    public void setSpecialId(SpecialId specialId) {
        mSpecialId = specialId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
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

    public String getAudienceBgUrl() {
        return mAudienceBgUrl;
    }

    public void setAudienceBgUrl(String audienceBgUrl) {
        mAudienceBgUrl = audienceBgUrl;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public String getLevelIcon() {
        return mLevelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        mLevelIcon = levelIcon;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public String getVipLevelIcon() {
        return mVipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        mVipLevelIcon = vipLevelIcon;
    }

    public RankTag getRankTag() {
        return mRankTag;
    }

    public void setRankTag(RankTag rankTag) {
        mRankTag = rankTag;
    }

    public int getClanId() {
        return mClanId;
    }

    public void setClanId(int clanId) {
        mClanId = clanId;
    }

    public FansClub getFansGroup() {
        return mFansGroup;
    }

    public void setFansGroup(FansClub fansGroup) {
        mFansGroup = fansGroup;
    }

    public List<String> getMedals() {
        return mMedals;
    }

    public void setMedals(List<String> medals) {
        mMedals = medals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of UserBase(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeLong(mShortId);
        // Passing flags on means the nested object is written under the same flags as this one.
        dest.writeParcelable(mSpecialId, flags);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mGender);
        dest.writeString(mCountry);
        dest.writeString(mHeadwear);
        dest.writeString(mLeftShoulder);
        dest.writeString(mRightShoulder);
        dest.writeString(mAudienceBgUrl);
        dest.writeInt(mLevel);
        dest.writeString(mLevelIcon);
        // The enum goes in by name so that the reader can rebuild it with valueOf; null is written
        // as a null string to mean no VIP level.
        dest.writeString(mVipLevel == null ? null : mVipLevel.name());
        dest.writeString(mVipLevelIcon);
        dest.writeParcelable(mRankTag, flags);
        dest.writeInt(mClanId);
        dest.writeParcelable(mFansGroup, flags);
        dest.writeStringList(mMedals);
    }

    protected UserBase(Parcel in) {
        mUid = in.readLong();
        mShortId = in.readLong();
        // The class loader of SpecialId lets the Parcel find that class and its CREATOR when
        // rebuilding the nested object.
        mSpecialId = in.readParcelable(SpecialId.class.getClassLoader());
        mName = in.readString();
        mAvatar = in.readString();
        mGender = in.readString();
        mCountry = in.readString();
        mHeadwear = in.readString();
        mLeftShoulder = in.readString();
        mRightShoulder = in.readString();
        mAudienceBgUrl = in.readString();
        mLevel = in.readInt();
        mLevelIcon = in.readString();
        String mVipLevelName = in.readString();
        // A null name gives null, while a name that is not a Vip.Level constant makes valueOf
        // throw IllegalArgumentException.
        mVipLevel = mVipLevelName == null ? null : Vip.Level.valueOf(mVipLevelName);
        mVipLevelIcon = in.readString();
        mRankTag = in.readParcelable(RankTag.class.getClassLoader());
        mClanId = in.readInt();
        mFansGroup = in.readParcelable(FansClub.class.getClassLoader());
        mMedals = in.createStringArrayList();
    }

    /**
     * Android's Parcel finds this static field by name to rebuild a UserBase; newArray serves
     * typed array reads.
     */
    public static final Creator<UserBase> CREATOR = new Creator<UserBase>() {
        @Override
        public UserBase createFromParcel(Parcel in) {
            return new UserBase(in);
        }

        @Override
        public UserBase[] newArray(int size) {
            return new UserBase[size];
        }
    };

    /**
     * A bought special id: the id text, its background and text colour.
     */
    public static class SpecialId implements Parcelable {
        @SerializedName("code")
        private String mCode;
        @SerializedName("bgUrl")
        private String mBgUrl;
        @SerializedName("color")
        private String mColor;

        public SpecialId() {
        }

        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            mCode = code;
        }

        public String getBgUrl() {
            return mBgUrl;
        }

        public void setBgUrl(String bgUrl) {
            mBgUrl = bgUrl;
        }

        public String getColor() {
            return mColor;
        }

        public void setColor(String color) {
            mColor = color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes code, bgUrl and color; the SpecialId Parcel constructor must read them in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCode);
            dest.writeString(mBgUrl);
            dest.writeString(mColor);
        }

        protected SpecialId(Parcel in) {
            mCode = in.readString();
            mBgUrl = in.readString();
            mColor = in.readString();
        }

        public static final Creator<SpecialId> CREATOR = new Creator<SpecialId>() {
            @Override
            public SpecialId createFromParcel(Parcel in) {
                return new SpecialId(in);
            }

            @Override
            public SpecialId[] newArray(int size) {
                return new SpecialId[size];
            }
        };
    }

    /** The same user (Anchor's equality rests on it: a room list drops the room already shown). */
    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and accepts subclasses, so equals(null) is false. Two UserBase
        // objects both parsed without a uid key both hold 0 and are equal.
        return obj instanceof UserBase && ((UserBase) obj).mUid == mUid;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit uid into an int; for example, uid 7 hashes to 7. It stays
        // consistent with equals because both use only uid.
        return Long.hashCode(mUid);
    }
}
