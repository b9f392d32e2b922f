/*
 * Twelve VIP privilege kinds, each carrying a key string and a drawable resource. VipNewActivity
 * passes the ordinal as the web page's activeIndex, so the order of the constants is part of that
 * contract.
 */
package com.lorbevia.mangostar.ui.me.vip;

import com.lorbevia.mangostar.R;

public enum VipPrivilege {
    MEDAL("medal", R.drawable.icon_medal_d),
    EFFECT("effect", R.drawable.icon_effect_d),
    FRAME("frame", R.drawable.icon_frame_d),
    GIFT("gift", R.drawable.icon_gift_d),
    BUBBLES("bubbles", R.drawable.bubbles),
    PROFILE("profile", R.drawable.profile),
    GUEST_LIVE("guest_live", R.drawable.guest_live),
    UPGRADE("upgrade", R.drawable.upgrade),
    SEAT("seat", R.drawable.seat),
    DEFENCE("defence", R.drawable.defence),
    CAR("car", R.drawable.car),
    DIAMOND("diamond", R.drawable.diamond),
    ;
    private String mKey;
    private int mId;

    /**
     * Keys are lowercase forms of the constant names. Ids refer to icon drawables.
     */
    VipPrivilege(String key, int id) {
        mKey = key;
        mId = id;
    }
}
