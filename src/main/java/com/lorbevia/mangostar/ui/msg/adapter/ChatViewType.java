package com.lorbevia.mangostar.ui.msg.adapter;

/**
 * Row kinds of a chat thread. ChatAdapter uses the ordinal as the RecyclerView view type, so the
 * order of the constants is the view-type numbering.
 */
public enum ChatViewType {
    ACTIVITY,
    OFFICIAL,
    OFFICIAL_BROADCAST,
    TEXT_SELF,
    TEXT_OTHERS,
    GIFT_SELF,
    GIFT_OTHERS,
    IMG_SELF,
    IMG_OTHERS,
    CLAN_INVITATION,
    MSG_WARN
}
