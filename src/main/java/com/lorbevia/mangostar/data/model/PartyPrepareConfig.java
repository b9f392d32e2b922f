/*
 * Parcelable holder of the party room settings offered before going live, which Gson fills from
 * the named JSON keys. Its getters and setters store and return values and lists as given, without
 * copying or checks. writeToParcel writes the ten fields, and the protected Parcel constructor
 * reads them back in the same order. The three lists each use a different parcel form, so each
 * write call must stay paired with its matching read call, not just kept in order.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Party room settings offered before going live: title, cover, background, tags, ticket prices,
 * revenue proportion and its choices, seat mode, auto invite and room mode.
 */
public class PartyPrepareConfig implements Parcelable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("bgUrl")
    private String mBgUrl;
    @SerializedName("tags")
    private List<String> mTags;
    @SerializedName("optionPriceList")
    private List<Long> mOptionPriceList;
    @SerializedName("proportion")
    private long mProportion;
    @SerializedName("optionProportionList")
    private List<Integer> mOptionProportionList;
    @SerializedName("seatMode")
    private int mSeatMode;
    @SerializedName("autoInvite")
    private int mAutoInvite;
    @SerializedName("mode")
    private long mMode;

    public PartyPrepareConfig() {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getBgUrl() {
        return mBgUrl;
    }

    public void setBgUrl(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public List<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public List<Long> getOptionPriceList() {
        return mOptionPriceList;
    }

    public void setOptionPriceList(List<Long> optionPriceList) {
        mOptionPriceList = optionPriceList;
    }

    public long getProportion() {
        return mProportion;
    }

    public void setProportion(long proportion) {
        mProportion = proportion;
    }

    public List<Integer> getOptionProportionList() {
        return mOptionProportionList;
    }

    public void setOptionProportionList(List<Integer> optionProportionList) {
        mOptionProportionList = optionProportionList;
    }

    public int getSeatMode() {
        return mSeatMode;
    }

    public void setSeatMode(int seatMode) {
        mSeatMode = seatMode;
    }

    public int getAutoInvite() {
        return mAutoInvite;
    }

    public void setAutoInvite(int autoInvite) {
        mAutoInvite = autoInvite;
    }

    public long getMode() {
        return mMode;
    }

    public void setMode(long mode) {
        mMode = mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of PartyPrepareConfig(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mCoverUrl);
        dest.writeString(mBgUrl);
        // Tags go through writeStringList, which the constructor pairs with createStringArrayList;
        // a null tag list comes back as null.
        dest.writeStringList(mTags);
        // The price and proportion lists go through the generic writeList, which tags each element
        // with its type so that readList can box it back as a Long or an Integer.
        dest.writeList(mOptionPriceList);
        dest.writeLong(mProportion);
        dest.writeList(mOptionProportionList);
        dest.writeInt(mSeatMode);
        dest.writeInt(mAutoInvite);
        dest.writeLong(mMode);
    }

    protected PartyPrepareConfig(Parcel in) {
        mTitle = in.readString();
        mCoverUrl = in.readString();
        mBgUrl = in.readString();
        mTags = in.createStringArrayList();
        // readList adds into an existing list, so a fresh ArrayList is made first. Unlike mTags,
        // the result is never null: it comes back empty when a null list was written.
        mOptionPriceList = new ArrayList<>();
        // Long's class loader is handed to readList; the elements come back by their type tags, so
        // a written [100, 500] returns as the Longs 100 and 500.
        in.readList(mOptionPriceList, Long.class.getClassLoader());
        mProportion = in.readLong();
        mOptionProportionList = new ArrayList<>();
        // Same pattern for the proportion choices, which are read back as Integers into a fresh
        // list.
        in.readList(mOptionProportionList, Integer.class.getClassLoader());
        mSeatMode = in.readInt();
        mAutoInvite = in.readInt();
        mMode = in.readLong();
    }

    /**
     * Entry point Android uses to rebuild a PartyPrepareConfig from a Parcel and to make arrays of
     * them.
     */
    public static final Creator<PartyPrepareConfig> CREATOR = new Creator<PartyPrepareConfig>() {
        @Override
        public PartyPrepareConfig createFromParcel(Parcel in) {
            return new PartyPrepareConfig(in);
        }

        @Override
        public PartyPrepareConfig[] newArray(int size) {
            return new PartyPrepareConfig[size];
        }
    };
}
