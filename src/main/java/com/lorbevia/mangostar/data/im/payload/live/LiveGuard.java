/*
 * Guardian event linking a user to a host, read from JSON. toLiveNotification turns it into a
 * LiveNotification that carries an action code and a formatted HTML line.
 */
package com.lorbevia.mangostar.data.im.payload.live;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.UserBase;

public class LiveGuard {

    /**
     * guardType values. toLiveNotification maps B, H and Z to guard_silver, guard_golden and
     * guard_super.
     */
    public static final String GUARDIAN_GOLDEN = "H";
    public static final String GUARDIAN_SILVER = "B";
    public static final String GUARDIAN_SUPER = "Z";

    @SerializedName("days")
    private int mDays;
    @SerializedName("mangoUrl")
    private String mMangoUrl;
    @SerializedName("guardType")
    private String mType;
    @SerializedName("user")
    private UserBase mUser;
    @SerializedName("hostUser")
    private UserBase mHostUser;
    @SerializedName("sceneName")
    private String mSceneName;

    public int getDays() {
        return mDays;
    }

    public UserBase getHostUser() {
        return mHostUser;
    }

    public String getMangoUrl() {
        return mMangoUrl;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public String getType() {
        return mType;
    }

    public UserBase getUser() {
        return mUser;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setHostUser(UserBase hostUser) {
        mHostUser = hostUser;
    }

    public void setMangoUrl(String mangoUrl) {
        mMangoUrl = mangoUrl;
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setUser(UserBase user) {
        mUser = user;
    }

    /**
     * mType, mUser and mHostUser must be non-null here, since each is dereferenced. A type that
     * matches none of the three constants leaves the action unset.
     */
    public LiveNotification toLiveNotification() {
        LiveNotification notification = new LiveNotification();
        notification.setUid(mUser.getUid());
        notification.setAvatar(mUser.getAvatar());
        notification.setMangoUrl(mMangoUrl);

        if (mType.equals(LiveGuard.GUARDIAN_SILVER)) {
            notification.setAction("guard_silver");
        } else if (mType.equals(LiveGuard.GUARDIAN_GOLDEN)) {
            notification.setAction("guard_golden");
        } else if (mType.equals(LiveGuard.GUARDIAN_SUPER)) {
            notification.setAction("guard_super");
        }

        // Both names go through TextUtils.htmlEncode, so characters such as < or & in a nickname
        // stay as text inside the HTML. The day count is an int and needs no encoding. Each piece
        // ends with &nbsp; as a separator.
        String userNickname = "<font color='#FFE878'>" + TextUtils.htmlEncode(String.valueOf(mUser.getName())) + "</font>" + "&nbsp;";
        String guardDays = "<font color='#FFE878'>" + mDays + "</font>" + "&nbsp;";
        String hostUserNickname = "<font color='#FFE878'>" + TextUtils.htmlEncode(String.valueOf(mHostUser.getName())) + "</font>" + "&nbsp;";

        // The arguments go in the order user, host, days, so the live_guard_notice format string
        // must expect them in that order.
        notification.setHtml(String.format(MangoStarApplication.getInstance().getString(R.string.live_guard_notice),
                userNickname, hostUserNickname, guardDays));

        return notification;
    }
}
