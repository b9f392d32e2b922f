/*
 * Pairs a UserInfoItemType from the profile screen's adapter package with a UserInfo; both are set
 * by the constructor, can be replaced later, and neither is checked for null.
 */
package com.lorbevia.mangostar.data.model;

import com.lorbevia.mangostar.ui.me.info.adapter.UserInfoItemType;

public class UserInfoItem {
    private UserInfoItemType mType;
    private UserInfo mUserInfo;

    public UserInfoItem(UserInfoItemType type, UserInfo userInfo) {
        mType = type;
        mUserInfo = userInfo;
    }

    public UserInfoItemType getType() {
        return mType;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setType(UserInfoItemType type) {
        mType = type;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
