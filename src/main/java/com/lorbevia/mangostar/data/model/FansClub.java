/*
 * Holds one fans club as Gson decodes it from the server JSON, each field bound to its JSON key by
 * @SerializedName, and lets it travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must move the fields in one fixed order, and CREATOR is the entry
 * Android calls to rebuild an instance. The membership object is not parcelled field by field but
 * carried as a Gson JSON string inside the parcel.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A fans club (the "fansGroup" of a user): owner's avatar and name, nameplate, rank, value,
 * member count and the current user's membership (memberData, null when not a member).
 */
public class FansClub implements Parcelable {
    @SerializedName("fansGroupId")
    private long mFansGroupId;
    @SerializedName("name")
    private String mName;
    @SerializedName("head")
    private String mHead;
    @SerializedName("nameplate")
    private String mNameplate;
    @SerializedName("nameplateUrl")
    private String mNameplateUrl;
    @SerializedName("rank")
    private int mRank;
    @SerializedName("value")
    private long mValue;
    @SerializedName("members")
    private int mMembers;
    @SerializedName("owner")
    private boolean mOwner;
    /**
     * Null when the current user is not a member; it crosses the parcel as JSON text, see
     * writeToParcel.
     */
    @SerializedName("memberData")
    private Fans mMemberData;

    /**
     * No-arg constructor, usable by Gson and by callers that fill the object through setters.
     */
    public FansClub() {
    }

    public long getFansGroupId() {
        return mFansGroupId;
    }

    public void setFansGroupId(long fansGroupId) {
        mFansGroupId = fansGroupId;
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

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    public int getMembers() {
        return mMembers;
    }

    public void setMembers(int members) {
        mMembers = members;
    }

    public boolean isOwner() {
        return mOwner;
    }

    public void setOwner(boolean owner) {
        mOwner = owner;
    }

    public Fans getMemberData() {
        return mMemberData;
    }

    public void setMemberData(Fans memberData) {
        mMemberData = memberData;
    }

    @Override
    public int describeContents() {
        // 0: none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Write order is the read order of FansClub(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mFansGroupId);
        dest.writeString(mName);
        dest.writeString(mHead);
        dest.writeString(mNameplate);
        dest.writeString(mNameplateUrl);
        dest.writeInt(mRank);
        dest.writeLong(mValue);
        dest.writeInt(mMembers);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader takes any
        // nonzero byte as true.
        dest.writeByte((byte) (mOwner ? 1 : 0));
        // Gson turns a null membership into the text null and fromJson turns that text back into
        // null, so non-members survive the round trip; a member's data comes back as a new Fans
        // built from its JSON.
        dest.writeString(new Gson().toJson(mMemberData));
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a swapped or missing read would shift every
     * later value onto the wrong field.
     */
    protected FansClub(Parcel in) {
        mFansGroupId = in.readLong();
        mName = in.readString();
        mHead = in.readString();
        mNameplate = in.readString();
        mNameplateUrl = in.readString();
        mRank = in.readInt();
        mValue = in.readLong();
        mMembers = in.readInt();
        mOwner = in.readByte() != 0;
        mMemberData = new Gson().fromJson(in.readString(), Fans.class);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild FansClub objects and
     * arrays from a Parcel.
     */
    public static final Creator<FansClub> CREATOR = new Creator<FansClub>() {
        @Override
        public FansClub createFromParcel(Parcel in) {
            return new FansClub(in);
        }

        @Override
        public FansClub[] newArray(int size) {
            return new FansClub[size];
        }
    };
}
