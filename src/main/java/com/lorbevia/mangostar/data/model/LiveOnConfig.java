/*
 * Mutable settings gathered before starting a live: privacy and password, title, tag, cover and
 * its label, prices, fan reminder, a LiveOption and a stream name. There are no serialization
 * annotations, so every value is read or written only through the accessors. The prices are boxed
 * Longs that stay null until set, which keeps "not set" apart from zero. The int and boolean
 * fields default to 0 and false.
 */
package com.lorbevia.mangostar.data.model;

public class LiveOnConfig {
    private boolean mPrivate;
    private String mPwd;
    private String mTitle;
    private String mTag;
    private String mCover;
    /**
     * Boxed so that null can mean no price was given; unboxing a null here into a long would
     * throw.
     */
    private Long mPrice;
    private Long mPriceInPeriod;
    private int mCoverLabelId;
    private boolean mRemindFans;
    private LiveOption mLiveOption;
    private String mStreamName;

    public String getCover() {
        return mCover;
    }

    public int getCoverLabelId() {
        return mCoverLabelId;
    }

    public LiveOption getLiveOption() {
        return mLiveOption;
    }

    public Long getPrice() {
        return mPrice;
    }

    public Long getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public String getPwd() {
        return mPwd;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isPrivate() {
        return mPrivate;
    }

    /**
     * Reads the fan-reminder flag, which is false until setRemindFans is called.
     */
    public boolean remindFans() {
        return mRemindFans;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * Stores the given value as the cover label id.
     */
    public void setCoverLabelId(int coverLabel) {
        mCoverLabelId = coverLabel;
    }

    public void setLiveOption(LiveOption liveOption) {
        mLiveOption = liveOption;
    }

    public void setPrice(Long price) {
        mPrice = price;
    }

    public void setPriceInPeriod(Long priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }

    public void setPrivate(boolean aPrivate) {
        mPrivate = aPrivate;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
