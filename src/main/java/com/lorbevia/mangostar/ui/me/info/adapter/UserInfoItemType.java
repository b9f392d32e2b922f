package com.lorbevia.mangostar.ui.me.info.adapter;

/**
 * Kinds of the cells in the profile header grid (UserInfoHeaderAdapter). UserInfoActivity decides
 * by kind what a tap opens.
 */
public enum UserInfoItemType {
    USER_INFO_CLAN,
    USER_INFO_FANS_CLUB,
    USER_INFO_CONTRIBUTION,
    USER_INFO_MEDAL
}
