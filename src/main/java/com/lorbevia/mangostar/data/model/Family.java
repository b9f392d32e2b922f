/*
 * Holds a family's details as Gson maps them from JSON and lets the whole object be passed between
 * Android components as a Parcelable. writeToParcel writes all fourteen fields and the Parcel
 * constructor reads them back in that same sequence, so a new field must go in at the same
 * position on both sides. The owner is a nested Member written with writeParcelable, which makes
 * Member's own parcel layout part of this one.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A family (clan): identity, nameplate, notice, members and its weekly and total
 * contribution.
 */
public class Family implements Parcelable {
    /**
     * An int id written with writeInt; widening it to a long also needs writeLong and readLong on
     * both sides.
     */
    @SerializedName("clanId")
    private int mClanId;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mHead;
    /**
     * The three nameplate values arrive under separate keys and are kept and parceled
     * independently of each other.
     */
    @SerializedName("nameplate")
    private String mNameplate;
    @SerializedName("nameplateUrl")
    private String mNameplateUrl;
    @SerializedName("nameplateIcon")
    private String mNameplateIcon;
    @SerializedName("announcement")
    private String mAnnouncement;
    /**
     * Member count as an int, distinct from mClanOwnerInfo, which is a single Member object.
     */
    @SerializedName("members")
    private int mMembers;
    @SerializedName("weekRank")
    private int mWeekRank;
    /**
     * The weekly and total counts are both longs, so swapping them in the Parcel sequence would
     * silently exchange the two numbers instead of failing.
     */
    @SerializedName("weekCount")
    private long mWeekCount;
    @SerializedName("count")
    private long mCount;
    /**
     * The two flags below come from the JSON keys "ifOwner" and "needAudit", and each crosses the
     * Parcel as a byte 1 or 0.
     */
    @SerializedName("ifOwner")
    private boolean mIfOwner;
    @SerializedName("needAudit")
    private boolean mNeedAudit;
    @SerializedName("clanOwnerInfo")
    private Member mClanOwnerInfo;

    /**
     * Empty constructor used by Gson and callers; ints and longs start at 0, flags at false, and
     * strings and the owner at null.
     */
    public Family() {
    }

    public int getClanId() {
        return mClanId;
    }

    public void setClanId(int clanId) {
        mClanId = clanId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getHead() {
        return mHead;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public String getNameplate() {
        return mNameplate;
    }

    public void setNameplate(String nameplate) {
        mNameplate = nameplate;
    }

    public String getNameplateUrl() {
        return mNameplateUrl;
    }

    public void setNameplateUrl(String nameplateUrl) {
        mNameplateUrl = nameplateUrl;
    }

    public String getNameplateIcon() {
        return mNameplateIcon;
    }

    public void setNameplateIcon(String nameplateIcon) {
        mNameplateIcon = nameplateIcon;
    }

    public String getAnnouncement() {
        return mAnnouncement;
    }

    public void setAnnouncement(String announcement) {
        mAnnouncement = announcement;
    }

    public int getMembers() {
        return mMembers;
    }

    public void setMembers(int members) {
        mMembers = members;
    }

    public int getWeekRank() {
        return mWeekRank;
    }

    public void setWeekRank(int weekRank) {
        mWeekRank = weekRank;
    }

    public long getWeekCount() {
        return mWeekCount;
    }

    public void setWeekCount(long weekCount) {
        mWeekCount = weekCount;
    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public boolean isIfOwner() {
        return mIfOwner;
    }

    public void setIfOwner(boolean ifOwner) {
        mIfOwner = ifOwner;
    }

    public boolean isNeedAudit() {
        return mNeedAudit;
    }

    public void setNeedAudit(boolean needAudit) {
        mNeedAudit = needAudit;
    }

    public Member getClanOwnerInfo() {
        return mClanOwnerInfo;
    }

    public void setClanOwnerInfo(Member clanOwnerInfo) {
        mClanOwnerInfo = clanOwnerInfo;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Write order is the read order of Family(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClanId);
        dest.writeString(mName);
        dest.writeString(mHead);
        dest.writeString(mNameplate);
        dest.writeString(mNameplateUrl);
        dest.writeString(mNameplateIcon);
        dest.writeString(mAnnouncement);
        dest.writeInt(mMembers);
        dest.writeInt(mWeekRank);
        dest.writeLong(mWeekCount);
        dest.writeLong(mCount);
        dest.writeByte((byte) (mIfOwner ? 1 : 0));
        dest.writeByte((byte) (mNeedAudit ? 1 : 0));
        // A null owner is written as null and read back as null.
        dest.writeParcelable(mClanOwnerInfo, flags);
    }

    protected Family(Parcel in) {
        mClanId = in.readInt();
        mName = in.readString();
        mHead = in.readString();
        mNameplate = in.readString();
        mNameplateUrl = in.readString();
        mNameplateIcon = in.readString();
        mAnnouncement = in.readString();
        mMembers = in.readInt();
        mWeekRank = in.readInt();
        mWeekCount = in.readLong();
        mCount = in.readLong();
        mIfOwner = in.readByte() != 0;
        mNeedAudit = in.readByte() != 0;
        // Member's class loader lets readParcelable locate the nested Member class when reading.
        mClanOwnerInfo = in.readParcelable(Member.class.getClassLoader());
    }

    /**
     * Public, static, final and named CREATOR, as Android's Parcelable contract requires.
     */
    public static final Creator<Family> CREATOR = new Creator<Family>() {
        @Override
        public Family createFromParcel(Parcel in) {
            return new Family(in);
        }

        @Override
        public Family[] newArray(int size) {
            return new Family[size];
        }
    };
}
