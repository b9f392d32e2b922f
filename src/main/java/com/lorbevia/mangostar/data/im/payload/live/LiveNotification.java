/*
 * Banner notification model. The server fields come from JSON, while the local fields (creation
 * time, anchor flag, times500 flag, priority) are filled only by the initializer or by setters.
 * compareTo orders notifications so that sorting puts higher priority first and, among priority-0
 * entries, older ones first.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveNotification implements Comparable<LiveNotification>{

    @SerializedName("backgroundUrl")
    private String mBgUrl;
    @SerializedName("html")
    private String mHtml;
    @SerializedName("action")
    private String mAction;
    @SerializedName("sourceUuid")
    private long mSourceUuid;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("uid")
    private long mUid;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("luck")
    private int mLuck;
    @SerializedName("mangoUrl")
    private String mMangoUrl;
    @SerializedName("popUrl")
    private String mPopUrl;
    @SerializedName("isTop")
    private boolean mIsTop;

    /**
     * Set when the object is constructed, including when Gson creates it through the implicit
     * no-arg constructor. It serves as the tiebreak key in compareTo.
     */
    private long mTime = System.currentTimeMillis();
    private boolean mAnchor;
    private boolean mTimes500;
    /**
     * Defaults to 0, which compareTo treats as the plain time-ordered case.
     */
    private int mPriority;

    public String getAction() {
        return mAction;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getBgUrl() {
        return mBgUrl;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getLuck() {
        return mLuck;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public String getPopUrl() {
        return mPopUrl;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getSourceUuid() {
        return mSourceUuid;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isAnchor() {
        return mAnchor;
    }

    public boolean isTimes500() {
        return mTimes500;
    }

    public boolean isTop() {
        return mIsTop;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setAnchor(boolean anchor) {
        mAnchor = anchor;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBgUrl(String bgUrl) {
        mBgUrl = bgUrl;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLuck(int luck) {
        mLuck = luck;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    public void setPopUrl(String popUrl) {
        mPopUrl = popUrl;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setSourceUuid(long sourceUuid) {
        mSourceUuid = sourceUuid;
    }

    public void setTimes500(boolean times500) {
        mTimes500 = times500;
    }

    public void setTop(boolean top) {
        mIsTop = top;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public int compareTo(LiveNotification o) {
        int priority = o.getPriority();
        if (priority == 0 && mPriority == 0) {
            return (int) (mTime - o.getTime());
        }

        return priority - mPriority;
    }
}
