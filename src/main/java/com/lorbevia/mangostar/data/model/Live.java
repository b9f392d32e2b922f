/*
 * Gson model for a live room that also crosses Android components as a Parcelable, with each field
 * bound to a JSON key. Besides plain accessors it derives the access checks: priceOn and
 * priceInPeriodOn test their prices for a value above zero, and secretOn ORs them with the
 * passphrase flag. writeToParcel and the Parcel constructor move all the fields in one fixed
 * order, with the nested LiveSticky travelling as its own Parcelable.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky;

import java.util.List;

/**
 * A live room as listed and entered: id, title, cover and labels, audience and diamonds, and the
 * access settings. A paid live has a price (per entry) or a price in period; a private live asks for
 * a passphrase. secretOn() is true when any of them applies.
 */
public class Live implements Parcelable {
    @SerializedName("liveId")
    private long mLiveId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("coverLabelUrl")
    private String mCoverLabelUrl;
    @SerializedName("frameUrl")
    private String mFrameUrl;
    @SerializedName("tags")
    private List<String> mTags;
    @SerializedName("audienceCount")
    private long mAudienceCount;
    @SerializedName("diamondSum")
    private long mDiamondSum;
    /**
     * Any value of 0 or below counts as no entry price in priceOn.
     */
    @SerializedName("price")
    private int mPrice;
    @SerializedName("priceInPeriod")
    private int mPriceInPeriod;
    @SerializedName("passphraseOn")
    private boolean mPassphraseOn;
    @SerializedName("party")
    private boolean mParty;
    @SerializedName("inPk")
    private boolean mInPk;
    @SerializedName("partyImg")
    private List<String> mPartyImg;
    @SerializedName("partyBg")
    private String mPartyBg;
    @SerializedName("distance")
    private String mDistance;
    /**
     * Of type LiveSticky from the IM live payload package; it is parcelled with writeParcelable,
     * so it may be null.
     */
    @SerializedName("sticky")
    private LiveSticky mSticky;

    public Live() {
    }

    public long getLiveId() {
        return mLiveId;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getCoverLabelUrl() {
        return mCoverLabelUrl;
    }

    public void setCoverLabelUrl(String coverLabelUrl) {
        mCoverLabelUrl = coverLabelUrl;
    }

    public String getFrameUrl() {
        return mFrameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        mFrameUrl = frameUrl;
    }

    public List<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public long getDiamondSum() {
        return mDiamondSum;
    }

    public void setDiamondSum(long diamondSum) {
        mDiamondSum = diamondSum;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public int getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }

    /**
     * Reads the same field as passphraseOn below; both return it unchanged.
     */
    public boolean getPassphraseOn() {
        return mPassphraseOn;
    }

    public void setPassphraseOn(boolean passphraseOn) {
        mPassphraseOn = passphraseOn;
    }

    public boolean isParty() {
        return mParty;
    }

    public void setParty(boolean party) {
        mParty = party;
    }

    public boolean inPk() {
        return mInPk;
    }

    public void setInPk(boolean inPk) {
        mInPk = inPk;
    }

    public List<String> getPartyImg() {
        return mPartyImg;
    }

    public void setPartyImg(List<String> partyImg) {
        mPartyImg = partyImg;
    }

    public String getPartyBg() {
        return mPartyBg;
    }

    public void setPartyBg(String partyBg) {
        mPartyBg = partyBg;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public LiveSticky getSticky() {
        return mSticky;
    }

    public void setSticky(LiveSticky sticky) {
        mSticky = sticky;
    }

    public boolean passphraseOn() {
        return mPassphraseOn;
    }

    /**
     * Strictly above zero: price 0 gives false and price 1 gives true, and a negative price also
     * gives false.
     */
    public boolean priceOn() {
        return mPrice > 0;
    }

    public boolean priceInPeriodOn() {
        return mPriceInPeriod > 0;
    }

    /**
     * True if any one check holds. Example: passphrase off, price 0 and priceInPeriod 5 give
     * false, false, true, so the result is true; with the flag off and both prices at 0 it is
     * false.
     */
    public boolean secretOn() {
        return passphraseOn() || priceOn() || priceInPeriodOn();
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write order is the read order of Live(Parcel); keep both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLiveId);
        dest.writeString(mTitle);
        dest.writeString(mCover);
        dest.writeString(mCoverLabelUrl);
        dest.writeString(mFrameUrl);
        // Lists use writeStringList so the reader can rebuild them with createStringArrayList; a
        // null list comes back null.
        dest.writeStringList(mTags);
        dest.writeLong(mAudienceCount);
        dest.writeLong(mDiamondSum);
        dest.writeInt(mPrice);
        dest.writeInt(mPriceInPeriod);
        // The three flags go out as single bytes, 1 or 0, in the order passphraseOn, party, inPk;
        // the reader must take them back in this order.
        dest.writeByte((byte) (mPassphraseOn ? 1 : 0));
        dest.writeByte((byte) (mParty ? 1 : 0));
        dest.writeByte((byte) (mInPk ? 1 : 0));
        dest.writeStringList(mPartyImg);
        dest.writeString(mPartyBg);
        dest.writeString(mDistance);
        // writeParcelable records the class name before the data, so the reader needs a class
        // loader that can find LiveSticky; a null sticky is written as null and read back as null.
        dest.writeParcelable(mSticky, flags);
    }

    /**
     * Reads exactly in writeToParcel's order; adding a field to only one of the two methods would
     * shift every later value.
     */
    protected Live(Parcel in) {
        mLiveId = in.readLong();
        mTitle = in.readString();
        mCover = in.readString();
        mCoverLabelUrl = in.readString();
        mFrameUrl = in.readString();
        mTags = in.createStringArrayList();
        mAudienceCount = in.readLong();
        mDiamondSum = in.readLong();
        mPrice = in.readInt();
        mPriceInPeriod = in.readInt();
        mPassphraseOn = in.readByte() != 0;
        mParty = in.readByte() != 0;
        mInPk = in.readByte() != 0;
        mPartyImg = in.createStringArrayList();
        mPartyBg = in.readString();
        mDistance = in.readString();
        // Uses LiveSticky's own class loader so the class named in the parcel can be loaded.
        mSticky = in.readParcelable(LiveSticky.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field to rebuild Live objects and arrays from a
     * Parcel.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };
}
