/*
 * Model of one family member. Gson fills the server fields, and two more flags hold the member
 * list's edit and selection state. It is Parcelable, and writeToParcel and the protected Parcel
 * constructor handle the same seven fields in the same order. Because the edit and select flags
 * are in the parcel too, that UI state survives when a member is passed between components.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A family member: the user, rank and contribution, whether the member owns the family, and the
 * member list's edit and selection state.
 */
public class Member implements Parcelable {
    @SerializedName("clanId")
    private int mClanId;
    @SerializedName("user")
    private UserBase mUserBase;
    @SerializedName("rank")
    private int mRank;
    @SerializedName("count")
    private long mCount;
    @SerializedName("ifOwner")
    private boolean mIfOwner;
    /**
     * The edit and select flags carry no SerializedName and are set by the member list, not by the
     * server's named keys.
     */
    private boolean mEdit;
    private boolean mSelect;

    public Member() {
    }

    public int getClanId() {
        return mClanId;
    }

    public void setClanId(int clanId) {
        mClanId = clanId;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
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

    public boolean isEdit() {
        return mEdit;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        mSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Member(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClanId);
        dest.writeParcelable(mUserBase, flags);
        dest.writeInt(mRank);
        dest.writeLong(mCount);
        // Each boolean goes into the parcel as one byte, 1 for true and 0 for false; the
        // constructor reads any nonzero byte as true.
        dest.writeByte((byte) (mIfOwner ? 1 : 0));
        dest.writeByte((byte) (mEdit ? 1 : 0));
        dest.writeByte((byte) (mSelect ? 1 : 0));
    }

    protected Member(Parcel in) {
        mClanId = in.readInt();
        // UserBase's class loader lets the nested user be rebuilt; a user written as null comes
        // back as null.
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mRank = in.readInt();
        mCount = in.readLong();
        mIfOwner = in.readByte() != 0;
        mEdit = in.readByte() != 0;
        mSelect = in.readByte() != 0;
    }

    /**
     * Entry point Android uses to rebuild a Member from a Parcel and to make arrays of them.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
