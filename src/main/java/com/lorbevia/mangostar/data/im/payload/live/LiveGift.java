/*
 * Gift message of a live room, read through Gson's @SerializedName keys, that also acts as a
 * RewardItem so the reward layout can show it. getAnimUrl picks one animation source from the
 * three URL fields. The channel index and last refresh time have no JSON key; their values come
 * only from the RewardItem setters. stayTime gives every gift the same fixed display time.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardItem;

public class LiveGift extends LiveChat implements RewardItem {

    @SerializedName("count")
    private int mCount;
    @SerializedName("webpHeight")
    private int mWebpHeight;
    @SerializedName("webpWidth")
    private int mWebpWidth;
    @SerializedName("webpUrl")
    private String mWebpUrl;
    @SerializedName("webpMillis")
    private int mWebpMillisecond;
    @SerializedName("luck")
    private int mTimes;
    @SerializedName("rGift")
    private LuckBox mRGift;
    @SerializedName("mp4Url")
    private String mMp4Url;
    @SerializedName("svgaUrl")
    private String mSvgaUrl;
    @SerializedName("loopCount")
    private int mLoopCount;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("loopId")
    private long mLoopId;
    @SerializedName("gid")
    private long mGid;

    @SerializedName("pub")
    private boolean mShowInPub;

    private int mChannelIndex;
    private long mLastRefreshTime;

    /**
     * Priority is SVGA, then MP4, then WebP. TextUtils.isEmpty skips null and empty strings alike,
     * so with svgaUrl "" and mp4Url set, the MP4 URL wins. Returns null only when all three are
     * null or empty.
     */
    public String getAnimUrl() {
        if (!TextUtils.isEmpty(mSvgaUrl)) {
            return mSvgaUrl;
        }

        if (!TextUtils.isEmpty(mMp4Url)) {
            return mMp4Url;
        }

        if (!TextUtils.isEmpty(mWebpUrl)) {
            return mWebpUrl;
        }

        return null;
    }

    public int getCount() {
        return mCount;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public long getLoopId() {
        return mLoopId;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public LuckBox getRGift() {
        return mRGift;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getWebpHeight() {
        return mWebpHeight;
    }

    public int getWebpMillisecond() {
        return mWebpMillisecond;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }

    public int getWebpWidth() {
        return mWebpWidth;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(int loopId) {
        mLoopId = loopId;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setRGift(LuckBox RGift) {
        mRGift = RGift;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setWebpHeight(int webpHeight) {
        mWebpHeight = webpHeight;
    }

    public void setWebpMillisecond(int webpMillisecond) {
        mWebpMillisecond = webpMillisecond;
    }

    public void setWebpUrl(String webpUrl) {
        mWebpUrl = webpUrl;
    }

    public void setWebpWidth(int webpWidth) {
        mWebpWidth = webpWidth;
    }

    @Override
    public long giftId() {
        return mGid;
    }

    /**
     * giftLoopCount and setGiftLoopCount are aliases that read and write the same mLoopCount as
     * getLoopCount and setLoopCount.
     */
    public int giftLoopCount() {
        return getLoopCount();
    }

    @Override
    public int channelIndex() {
        return mChannelIndex;
    }

    @Override
    public long lastRefreshTime() {
        return mLastRefreshTime;
    }

    @Override
    public void setChannelIndex(int channelIndex) {
        mChannelIndex = channelIndex;
    }

    @Override
    public void setLastRefreshTime(long lastRefreshTime) {
        mLastRefreshTime = lastRefreshTime;
    }

    public void setGiftLoopCount(int loopCount) {
        setLoopCount(loopCount);
    }

    public void setShowInPub(boolean showInPub) {
        mShowInPub = showInPub;
    }

    public boolean showInPub() {
        return mShowInPub;
    }

    /**
     * Relies on the user inherited from LiveChat, so getUser must be non-null when this is called.
     */
    @Override
    public long userId() {
        return getUser().getUid();
    }

    @Override
    public long stayTime() {
        return 3 * 1000L;
    }
}
