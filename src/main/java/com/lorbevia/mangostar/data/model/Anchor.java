/*
 * Bundles live, relation and user data parsed by Gson, plus a selection flag, into one list item
 * that can also travel in a parcel. Equality and hashing depend only on the user data, so two
 * anchors whose UserBase values are equal compare equal even when their live or relation parts
 * differ, which affects list lookups and set membership.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Anchor implements MultiItemEntity, Parcelable {
    @SerializedName("live")
    private Live mLive;
    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;

    /**
     * Unlike the other fields it has no annotation; it is carried across parcels as one byte and
     * changed through setSelected.
     */
    private boolean mSelected;

    /**
     * Reads in the same order that writeToParcel writes: live, relation, user, then the selection
     * byte, where any nonzero byte reads as true.
     */
    protected Anchor(Parcel in) {
        mLive = in.readParcelable(Live.class.getClassLoader());
        mRelation = in.readParcelable(Relation.class.getClassLoader());
        mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        mSelected = in.readByte() != 0;
    }

    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel in) {
            return new Anchor(in);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Anchor)) {
            return false;
        }
        Anchor other = (Anchor) obj;
        // Only the user data decides equality, and hashCode hashes that same single field, so
        // equal anchors always share a hash.
        return Objects.equals(other.getUserBase(), mUserBase);
    }

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    @Override
    public int getItemType() {
        // Every Anchor reports item type 0 to the multi-item list adapter.
        return 0;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUserBase);
    }

    public boolean selected() {
        return mSelected;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLive, flags);
        dest.writeParcelable(mRelation, flags);
        dest.writeParcelable(mUserBase, flags);
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }
}
