/*
 * Describes one ranking entry shown in a room bulletin, parsed by Gson from key, rank and
 * agreementUrl and passed between components as a Parcelable. All three values are strings, so the
 * place under rank is kept as text rather than as a number. writeToParcel and the Parcel
 * constructor, reached via CREATOR, move the strings in the order key, rank, agreementUrl.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A rank shown in the room bulletin: its key (HALF_HOURLY, DAILY, ...), the host's place and the
 * rank page.
 */
public class Rank implements Parcelable {
    @SerializedName("key")
    private String mKey;
    /**
     * Place held as a String from the JSON key rank, unlike RankTag, which holds it as an int.
     */
    @SerializedName("rank")
    private String mRank;
    @SerializedName("agreementUrl")
    private String mAgreementUrl;

    public Rank() {
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getRank() {
        return mRank;
    }

    public void setRank(String rank) {
        mRank = rank;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the read order of Rank(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mRank);
        dest.writeString(mAgreementUrl);
    }

    protected Rank(Parcel in) {
        mKey = in.readString();
        mRank = in.readString();
        mAgreementUrl = in.readString();
    }

    public static final Creator<Rank> CREATOR = new Creator<Rank>() {
        @Override
        public Rank createFromParcel(Parcel in) {
            return new Rank(in);
        }

        @Override
        public Rank[] newArray(int size) {
            return new Rank[size];
        }
    };
}
