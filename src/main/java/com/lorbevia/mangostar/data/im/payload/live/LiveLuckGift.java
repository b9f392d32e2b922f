/*
 * Luck-gift win message in a live room, read from JSON. Its toLiveNotification builds a
 * LiveNotification from the sender and this payload: uid, avatar and link come across directly,
 * luck comes from the "luck" key, and an HTML line names the sender, the diamond amount and the
 * gift icon.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;

public class LiveLuckGift extends LiveChat {
    @SerializedName("mangoUrl")
    private String mMangoUrl;
    @SerializedName("diamond")
    private long mDiamond;
    @SerializedName("count")
    private int mCount;
    @SerializedName("luck")
    private int mTimes;
    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("gid")
    private long mGid;

    public int getCount() {
        return mCount;
    }

    public long getDiamond() {
        return mDiamond;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setDiamond(long diamond) {
        mDiamond = diamond;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public LiveNotification toLiveNotification() {
        // getUser from LiveChat must be non-null and its name non-null, since both are
        // dereferenced below.
        LiveUser user = getUser();

        LiveNotification notification = new LiveNotification();
        notification.setUid(user.getUid());
        // Every notification built here is marked times500, whatever mTimes holds.
        notification.setTimes500(true);
        notification.setLuck(mTimes);
        notification.setAvatar(user.getAvatar());
        notification.setMangoUrl(mMangoUrl);

        StringBuilder sb = new StringBuilder();

        // Truncation happens before encoding, so the 12-character cut never splits an entity such
        // as &amp;. A 15-character name becomes its first 12 characters plus "...".
        String name = user.getName();
        if (name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        name = TextUtils.htmlEncode(name);

        // The spans go in this order: the encoded name, the live_packet_chance_1 text, the diamond
        // count in its own colour, the live_gift text, the icon as an img tag, then "!". With
        // mDiamond 500 the third span reads 500. Each piece is followed by &nbsp;.
        sb.append("<font color='#FFFFFF'>")
                .append(name)
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(MangoStarApplication.getInstance().getString(R.string.live_packet_chance_1))
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFF84C'>")
                .append(String.valueOf(mDiamond))
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(MangoStarApplication.getInstance().getString(R.string.live_gift))
                .append("</font>")
                .append("&nbsp;")
                .append("<img src='" + mIconUrl + "'/>")
                .append("<font color='#FFFFFF'>")
                .append("!")
                .append("</font>")
                .append("&nbsp;");
        notification.setHtml(sb.toString());

        return notification;
    }
}
