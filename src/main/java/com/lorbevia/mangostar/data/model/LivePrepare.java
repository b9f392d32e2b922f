/*
 * Carries the data a client needs to start publishing a stream: stream names and push URLs, a
 * cover, ticket and price options, video profiles, real-time channel configs, retry details, a
 * party config, a living id and a ban end time. Gson fills the fields from JSON through their
 * @SerializedName keys, and plain setters let callers overwrite any of them. Because it is
 * Parcelable it can be passed between Android components. writeToParcel flattens every instance
 * field in a fixed sequence, and CREATOR rebuilds the object through the protected Parcel
 * constructor, which reads the fields back in that same sequence.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LivePrepare implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates an array of the given size whose
     * slots are null.
     */
    public static final Creator<LivePrepare> CREATOR = new Creator<LivePrepare>() {
        @Override public LivePrepare createFromParcel(Parcel in) {
            return new LivePrepare(in);
        }

        @Override public LivePrepare[] newArray(int size) {
            return new LivePrepare[size];
        }
    };
    /**
     * Java names differ from the JSON keys in places: for example, key publishStreamUrl lands in
     * mPushStreamUrl. To find a server field, search for the annotation value, not the field name.
     */
    @SerializedName("streamName") private String mStreamName;
    @SerializedName("publishStreamUrl") private String mPushStreamUrl;
    @SerializedName("coverUrl") private String mCoverUrl;
    @SerializedName("ticketPassphase") private String mTicketPassphase;
    /**
     * Single ticket prices are ints, while the option lists further down hold Long values.
     * Converting between them is up to the caller.
     */
    @SerializedName("ticketPrice") private int mTicketPrice;
    @SerializedName("ticketPriceInPeriod") private int mTicketPriceInPeriod;
    @SerializedName("title") private String mTitle;
    @SerializedName("optionTagList") private List<String> mOptionTags;
    @SerializedName("tagList") private List<String> mTags;
    // 是否重试
    @SerializedName("retry") private boolean mRetry;
    // 重试房间号
    @SerializedName("retryStreamName") private String mRetryStreamName;
    /**
     * The retry stream name and URL sit beside the normal ones. Nothing in this class picks
     * between the two pairs, so callers decide from retry() which pair to use.
     */
    @SerializedName("retryPublishStreamUrl") private String mRetryPushStreamUrl;
    @SerializedName("agoraPublishStreamUrl") private String mRtcPushStreamUrl;
    @SerializedName("videoProfile") private PushVideoProfile mPushVideoProfile;
    @SerializedName("coverLabels") private List<CoverLabel> mCoverLabels;
    /**
     * Two configs of the same type come from separate public and private token keys. The getters
     * keep them apart as getRtcConfig and getPrivateRtcConfig.
     */
    @SerializedName("publicAgoraChannelToken") private RtcConfig mRtcConfig;
    @SerializedName("privateAgoraChannelToken") private RtcConfig mPrivateRtcConfig;
    @SerializedName("pkVideoProfile") private RtcVideoProfile mPkVideoProfile;
    @SerializedName("gl1VideoProfile") private RtcVideoProfile mGl1VideoProfile;
    @SerializedName("nobypass") private boolean mNoBypass;
    /**
     * This is the only field without a JSON key annotation. It is set through setLiveTag and still
     * travels through the Parcel with the rest.
     */
    private LiveTag mLiveTag; // 开播选择的标签
    /**
     * Price options are List<Long>. They are parcelled with writeList and read back with
     * readArrayList, unlike the typed lists above.
     */
    @SerializedName("optionPriceList") private List<Long> mTickets;
    @SerializedName("optionPriceInPeriodList") private List<Long> mPriceInPeriods;

    // 聚会
    @SerializedName("partyPrepareParams") private PartyPrepareConfig mPartyPrepareParams;

    @SerializedName("livingId") private long mLid;

    @SerializedName("bannedEndTime") private long mBannedEndTime;

    public long getBannedEndTime() {
        return mBannedEndTime;
    }

    public void setBannedEndTime(long bannedEndTime) {
        mBannedEndTime = bannedEndTime;
    }

    public List<CoverLabel> getCoverLabels() {
        return mCoverLabels;
    }

    public void setCoverLabels(List<CoverLabel> coverLabels) {
        mCoverLabels = coverLabels;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getTicketPassphase() {
        return mTicketPassphase;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }

    public int getTicketPrice() {
        return mTicketPrice;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public int getTicketPriceInPeriod() {
        return mTicketPriceInPeriod;
    }

    public void setTicketPriceInPeriod(int ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<String> getOptionTags() {
        return mOptionTags;
    }

    public void setOptionTags(List<String> optionTags) {
        mOptionTags = optionTags;
    }

    public List<String> getTags() {
        return mTags;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public boolean retry() {
        return mRetry;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    public String getRetryStreamName() {
        return mRetryStreamName;
    }

    public void setRetryStreamName(String retryStreamName) {
        mRetryStreamName = retryStreamName;
    }

    public String getRetryPushStreamUrl() {
        return mRetryPushStreamUrl;
    }

    public void setRetryPushStreamUrl(String retryPushStreamUrl) {
        mRetryPushStreamUrl = retryPushStreamUrl;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }

    public void setRtcPushStreamUrl(String rtcPushStreamUrl) {
        mRtcPushStreamUrl = rtcPushStreamUrl;
    }

    public PushVideoProfile getPushVideoProfile() {
        return mPushVideoProfile;
    }

    public void setPushVideoProfile(PushVideoProfile pushVideoProfile) {
        mPushVideoProfile = pushVideoProfile;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public RtcConfig getPrivateRtcConfig() {
        return mPrivateRtcConfig;
    }

    public void setPrivateRtcConfig(RtcConfig privateRtcConfig) {
        mPrivateRtcConfig = privateRtcConfig;
    }

    public RtcVideoProfile getPkVideoProfile() {
        return mPkVideoProfile;
    }

    public void setPkVideoProfile(RtcVideoProfile pkVideoProfile) {
        mPkVideoProfile = pkVideoProfile;
    }

    public boolean isNoBypass() {
        return mNoBypass;
    }

    public void setNoBypass(boolean noBypass) {
        mNoBypass = noBypass;
    }

    public LiveTag getLiveTag() {
        return mLiveTag;
    }

    public void setLiveTag(LiveTag liveTag) {
        mLiveTag = liveTag;
    }

    public List<Long> getTickets() {
        return mTickets;
    }

    public void setTickets(List<Long> tickets) {
        mTickets = tickets;
    }

    public List<Long> getPriceInPeriods() {
        return mPriceInPeriods;
    }

    public void setPriceInPeriods(List<Long> priceInPeriods) {
        mPriceInPeriods = priceInPeriods;
    }

    public PartyPrepareConfig getPartyPrepareParams() {
        return mPartyPrepareParams;
    }

    public void setPartyPrepareParams(PartyPrepareConfig partyPrepareParams) {
        mPartyPrepareParams = partyPrepareParams;
    }

    public RtcVideoProfile getGl1VideoProfile() {
        return mGl1VideoProfile;
    }

    public void setGl1VideoProfile(RtcVideoProfile gl1VideoProfile) {
        mGl1VideoProfile = gl1VideoProfile;
    }

    public long getLid() {
        return mLid;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStreamName);
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mTicketPassphase);
        dest.writeInt(this.mTicketPrice);
        dest.writeInt(this.mTicketPriceInPeriod);
        dest.writeString(this.mTitle);
        dest.writeStringList(this.mOptionTags);
        dest.writeStringList(this.mTags);
        // Booleans are stored as one byte: true becomes 1 and false 0, and the reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.mRetry ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRetryStreamName);
        dest.writeString(this.mRetryPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        dest.writeParcelable(this.mPushVideoProfile, flags);
        // Cover labels use the typed-list form, which writes each CoverLabel without its class
        // name, so the reader must pass CoverLabel.CREATOR.
        dest.writeTypedList(this.mCoverLabels);
        dest.writeParcelable(this.mRtcConfig, flags);
        dest.writeParcelable(this.mPrivateRtcConfig, flags);
        dest.writeParcelable(this.mPkVideoProfile, flags);
        dest.writeParcelable(this.mGl1VideoProfile, flags);
        dest.writeByte(this.mNoBypass ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mLiveTag, flags);
        dest.writeParcelable(this.mPartyPrepareParams, flags);
        // The living id and ban end time are written before the two price lists, even though the
        // lists are declared earlier. The constructor follows this written order, not the
        // declaration order.
        dest.writeLong(this.mLid);
        dest.writeLong(this.mBannedEndTime);
        dest.writeList(this.mTickets);
        dest.writeList(this.mPriceInPeriods);
    }

    /**
     * Leaves every field at its Java default: null objects and lists, 0 for numbers, false for
     * flags.
     */
    public LivePrepare() {
    }

    /**
     * Reached through CREATOR. It reads the Parcel in writeToParcel's order; for example, the byte
     * after the two tag lists becomes mRetry.
     */
    protected LivePrepare(Parcel in) {
        this.mStreamName = in.readString();
        this.mPushStreamUrl = in.readString();
        this.mCoverUrl = in.readString();
        this.mTicketPassphase = in.readString();
        this.mTicketPrice = in.readInt();
        this.mTicketPriceInPeriod = in.readInt();
        this.mTitle = in.readString();
        this.mOptionTags = in.createStringArrayList();
        this.mTags = in.createStringArrayList();
        this.mRetry = in.readByte() != 0;
        this.mRetryStreamName = in.readString();
        this.mRetryPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        // Each nested Parcelable is read with its own class's loader, so the Parcel can find that
        // class while rebuilding it.
        this.mPushVideoProfile = in.readParcelable(PushVideoProfile.class.getClassLoader());
        this.mCoverLabels = in.createTypedArrayList(CoverLabel.CREATOR);
        this.mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        this.mPrivateRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        this.mPkVideoProfile = in.readParcelable(RtcVideoProfile.class.getClassLoader());
        this.mGl1VideoProfile = in.readParcelable(RtcVideoProfile.class.getClassLoader());
        this.mNoBypass = in.readByte() != 0;
        this.mLiveTag = in.readParcelable(LiveTag.class.getClassLoader());
        this.mPartyPrepareParams = in.readParcelable(PartyPrepareConfig.class.getClassLoader());
        this.mLid = in.readLong();
        this.mBannedEndTime = in.readLong();
        // readArrayList returns an ArrayList filled from type-tagged values, so the elements come
        // back as the Long objects writeList stored.
        this.mTickets = in.readArrayList(Long.class.getClassLoader());
        this.mPriceInPeriods = in.readArrayList(Long.class.getClassLoader());
    }
}
