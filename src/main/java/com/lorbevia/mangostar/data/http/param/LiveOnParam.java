/*
 * A mutable body built with the no-argument constructor and then filled through setters before it
 * is serialized. The getters only read back what the setters stored. The primitive fields
 * remindFans, coverLabelId and secret are always written. The reference fields (strings, tags, the
 * boxed ticket prices and liveOption) are left out when null under Gson's default settings.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.LiveOption;

import java.util.List;

/**
 * Request body starting a live. Ticket price, period price and passphrase are set only for private
 * rooms; fields left unset are sent as their defaults.
 */
public class LiveOnParam {
    @SerializedName("streamName")
    private String mStreamName;
    @SerializedName("title")
    private String mTitle;
    /**
     * The list passed to setTags is stored as given, not copied, so changing that list afterwards
     * changes what is sent.
     */
    @SerializedName("tags")
    private List<String> mTags;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("remindFans")
    private boolean mRemindFans;
    /**
     * An int, so it is sent as 0 when never set.
     */
    @SerializedName("coverLabelId")
    private int mCoverLabelId;
    @SerializedName("secret")
    private boolean mSecret;
    /**
     * A boxed Long, unlike coverLabelId, so this price and the period price can stay null and,
     * under Gson's defaults, be left out of the JSON instead of being sent as 0.
     */
    @SerializedName("ticketPrice")
    private Long mTicketPrice;
    @SerializedName("ticketPriceInPeriod")
    private Long mTicketPriceInPeriod;
    /**
     * Gson uses the literal in the annotation, not the Java field name. Renaming this field or its
     * accessors leaves the JSON unchanged, but editing the annotation changes the key the server
     * receives.
     */
    @SerializedName("ticketPassphase")
    private String mTicketPassphase;
    @SerializedName("liveOption")
    private LiveOption mLiveOption;

    /**
     * Leaves every field at its Java default: null references, false booleans and 0 for
     * coverLabelId.
     */
    public LiveOnParam() {
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public boolean isRemindFans() {
        return mRemindFans;
    }

    public int getCoverLabelId() {
        return mCoverLabelId;
    }

    public boolean isSecret() {
        return mSecret;
    }

    public Long getTicketPrice() {
        return mTicketPrice;
    }

    public Long getTicketPriceInPeriod() {
        return mTicketPriceInPeriod;
    }

    public String getTicketPassphase() {
        return mTicketPassphase;
    }

    public LiveOption getLiveOption() {
        return mLiveOption;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setCoverLabelId(int coverLabelId) {
        mCoverLabelId = coverLabelId;
    }

    public void setSecret(boolean secret) {
        mSecret = secret;
    }

    /**
     * Accepts null, which clears a price that was set earlier.
     */
    public void setTicketPrice(Long ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public void setTicketPriceInPeriod(Long ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }

    public void setLiveOption(LiveOption liveOption) {
        mLiveOption = liveOption;
    }
}
