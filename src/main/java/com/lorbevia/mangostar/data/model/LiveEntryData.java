/*
 * Holds the payload for entering a live room. Gson fills it from the JSON keys named in each
 * @SerializedName, and Android carries it between components as a Parcelable. Gson sets the
 * private fields directly, while the Parcel constructor and writeToParcel copy the same
 * twenty-three fields in one fixed sequence, so the two must always change together. Nested
 * objects go through their own class loaders and lists through their own CREATORs. Callers read or
 * replace any part of the payload through plain getters and setters.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.im.payload.live.LiveWish;

import java.util.HashMap;
import java.util.List;

public class LiveEntryData implements Parcelable {
    /**
     * The framework calls this factory to rebuild instances, and createFromParcel hands off to the
     * protected constructor. Unparceling therefore works only while that constructor reads fields
     * in the order writeToParcel writes them.
     */
    public static final Creator<LiveEntryData> CREATOR = new Creator<LiveEntryData>() {
        @Override
        public LiveEntryData createFromParcel(Parcel in) {
            return new LiveEntryData(in);
        }

        @Override
        public LiveEntryData[] newArray(int size) {
            return new LiveEntryData[size];
        }
    };
    /**
     * Wraps the live object together with its detail object; parceled first in both directions.
     */
    @SerializedName("fullLive")
    private LiveFull mLiveFull;
    @SerializedName("ticket")
    private Ticket mTicket;
    /**
     * Banners, games and interactions all use the Banner type and are rebuilt with the same
     * Banner.CREATOR, so only their place in the parcel tells them apart.
     */
    @SerializedName("bannerList")
    private List<Banner> mBanners;
    @SerializedName("gameList")
    private List<Banner> mGames;
    /**
     * The public, private and party channel configs are three separate RtcConfig values, told
     * apart only by their JSON keys here and by their parcel positions (fifth, sixth and twelfth).
     */
    @SerializedName("publicAgoraChannelToken")
    private RtcConfig mRtcConfig;

    /**
     * This accessor sits above its field, but source position has no effect on the Gson mapping or
     * on parcel order; the latter is fixed explicitly in writeToParcel and the constructor.
     */
    public RtcConfig getPrivateRtcConfig() {
        return mPrivateRtcConfig;
    }

    public void setPrivateRtcConfig(RtcConfig privateRtcConfig) {
        mPrivateRtcConfig = privateRtcConfig;
    }

    @SerializedName("privateAgoraChannelToken")
    private RtcConfig mPrivateRtcConfig;

    @SerializedName("interactionList")
    private List<Banner> mInteraction;
    @SerializedName("fansGroup")
    private ClubBaseInfo mFansGroup;
    @SerializedName("wishingGifts")
    private List<LiveWish> mWishingGifts;
    @SerializedName("liveRankConf")
    private List<Rank> mLiveRankConf;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("showWish")
    private boolean mShowWish;
    @SerializedName("agoraPartyChannelToken")
    private RtcConfig mPartyConfig;
    @SerializedName("livingId")
    private long mLid;
    @SerializedName("diamondChest")
    private DiamondChest mDiamondChest;
    @SerializedName("showTurntableGame")
    private TurntableGame mTurntableGame;
    /**
     * Reuses the DiamondChest type under a different JSON key, so a lucky-bag banner and a diamond
     * chest are parceled identically.
     */
    @SerializedName("luckyBagBanner")
    private DiamondChest mLuckyBag;
    @SerializedName("guardUser")
    private UserBase mGuardUser;
    /**
     * Keeps the beenMutedTime value exactly as received; nothing in this class converts units, so
     * callers must treat it in the server's unit.
     */
    @SerializedName("beenMutedTime")
    private long mBanChatEndTime;
    @SerializedName("account")
    private Account mAccount;
    @SerializedName("discount")
    private int mDiscount;
    @SerializedName("firstCharge")
    private boolean mFirstCharge;
    @SerializedName("couponList")
    private List<Coupon> mCouponList;

    /**
     * Map from string keys to Long values; it is parceled last with writeMap, so it must stay the
     * last read in the constructor.
     */
    @SerializedName("scoreInfo")
    private HashMap<String, Long> mScoreInfo;

    /**
     * Returns the stored map itself, so a caller's changes to it also change this object.
     */
    public HashMap<String, Long> getScoreInfo() {
        return mScoreInfo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * read: for example, reading mLid before mPartyConfig would consume the parcelable's header
     * bytes as the long.
     */
    protected LiveEntryData(Parcel in) {
        mLiveFull = in.readParcelable(LiveFull.class.getClassLoader());
        mTicket = in.readParcelable(Ticket.class.getClassLoader());
        mBanners = in.createTypedArrayList(Banner.CREATOR);
        mGames = in.createTypedArrayList(Banner.CREATOR);
        mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        mPrivateRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        mInteraction = in.createTypedArrayList(Banner.CREATOR);
        mFansGroup = in.readParcelable(ClubBaseInfo.class.getClassLoader());
        mWishingGifts = in.createTypedArrayList(LiveWish.CREATOR);
        mLiveRankConf = in.createTypedArrayList(Rank.CREATOR);
        // Any non-zero byte means true, matching the 1/0 written for booleans.
        mShowWish = in.readByte() != 0;
        mPartyConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        mLid = in.readLong();
        mDiamondChest = in.readParcelable(DiamondChest.class.getClassLoader());
        mTurntableGame = in.readParcelable(TurntableGame.class.getClassLoader());
        mLuckyBag = in.readParcelable(DiamondChest.class.getClassLoader());
        mGuardUser = in.readParcelable(UserBase.class.getClassLoader());
        mBanChatEndTime = in.readLong();
        mAccount = in.readParcelable(Account.class.getClassLoader());
        mDiscount = in.readInt();
        mFirstCharge = in.readByte() != 0;
        mCouponList = in.createTypedArrayList(Coupon.CREATOR);
        // readHashMap returns an untyped map that is assigned unchecked. writeMap tags each String
        // key and Long value with its type, so they come back as String and Long.
        mScoreInfo = in.readHashMap(Long.class.getClassLoader());
    }

    public Account getAccount() {
        return mAccount;
    }

    public long getBanChatEndTime() {
        return mBanChatEndTime;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public List<Coupon> getCouponList() {
        return mCouponList;
    }

    public DiamondChest getDiamondChest() {
        return mDiamondChest;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public ClubBaseInfo getFansGroup() {
        return mFansGroup;
    }

    public List<Banner> getGames() {
        return mGames;
    }

    public UserBase getGuardUser() {
        return mGuardUser;
    }

    public List<Banner> getInteraction() {
        return mInteraction;
    }

    public long getLid() {
        return mLid;
    }

    public LiveFull getLiveFull() {
        return mLiveFull;
    }

    public List<Rank> getLiveRankConf() {
        return mLiveRankConf;
    }

    public DiamondChest getLuckyBag() {
        return mLuckyBag;
    }

    public RtcConfig getPartyConfig() {
        return mPartyConfig;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    public TurntableGame getTurntableGame() {
        return mTurntableGame;
    }

    public List<LiveWish> getWishingGifts() {
        return mWishingGifts;
    }

    public boolean isFirstCharge() {
        return mFirstCharge;
    }

    public boolean isShowWish() {
        return mShowWish;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setBanChatEndTime(long banChatEndTime) {
        mBanChatEndTime = banChatEndTime;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setCouponList(List<Coupon> couponList) {
        mCouponList = couponList;
    }

    public void setDiamondChest(DiamondChest diamondChest) {
        mDiamondChest = diamondChest;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public void setFansGroup(ClubBaseInfo fansGroup) {
        mFansGroup = fansGroup;
    }

    public void setFirstCharge(boolean firstCharge) {
        mFirstCharge = firstCharge;
    }

    public void setGames(List<Banner> games) {
        mGames = games;
    }

    public void setGuardUser(UserBase guardUser) {
        mGuardUser = guardUser;
    }

    public void setInteraction(List<Banner> interaction) {
        mInteraction = interaction;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    public void setLiveFull(LiveFull liveFull) {
        mLiveFull = liveFull;
    }

    public void setLiveRankConf(List<Rank> liveRankConf) {
        mLiveRankConf = liveRankConf;
    }

    public void setLuckyBag(DiamondChest luckyBag) {
        mLuckyBag = luckyBag;
    }

    public void setPartyConfig(RtcConfig partyConfig) {
        mPartyConfig = partyConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public void setScoreInfo(HashMap<String, Long> scoreInfo) {
        mScoreInfo = scoreInfo;
    }

    public void setShowWish(boolean showWish) {
        mShowWish = showWish;
    }

    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }

    public void setTurntableGame(TurntableGame turntableGame) {
        mTurntableGame = turntableGame;
    }

    public void setWishingGifts(List<LiveWish> wishingGifts) {
        mWishingGifts = wishingGifts;
    }

    /**
     * Returns 0 because the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing order defines the parcel layout; each line here has a matching read at the same
     * position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLiveFull, flags);
        dest.writeParcelable(mTicket, flags);
        dest.writeTypedList(mBanners);
        dest.writeTypedList(mGames);
        dest.writeParcelable(mRtcConfig, flags);
        dest.writeParcelable(mPrivateRtcConfig, flags);
        dest.writeTypedList(mInteraction);
        dest.writeParcelable(mFansGroup, flags);
        dest.writeTypedList(mWishingGifts);
        dest.writeTypedList(mLiveRankConf);
        // Booleans go out as one byte each because the reader checks for a non-zero byte.
        dest.writeByte((byte) (mShowWish ? 1 : 0));
        dest.writeParcelable(mPartyConfig, flags);
        dest.writeLong(mLid);
        dest.writeParcelable(mDiamondChest, flags);
        dest.writeParcelable(mTurntableGame, flags);
        dest.writeParcelable(mLuckyBag, flags);
        dest.writeParcelable(mGuardUser, flags);
        dest.writeLong(mBanChatEndTime);
        dest.writeParcelable(mAccount, flags);
        dest.writeInt(mDiscount);
        dest.writeByte((byte) (mFirstCharge ? 1 : 0));
        dest.writeTypedList(mCouponList);
        // Written last so that the constructor can read it last; putting anything after it needs a
        // matching read after readHashMap.
        dest.writeMap(mScoreInfo);
    }
}
