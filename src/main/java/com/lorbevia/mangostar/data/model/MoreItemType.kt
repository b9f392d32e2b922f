/*
 * Enumerates sixteen menu option kinds; ordinals follow this order, so reordering entries changes
 * them.
 */
package com.lorbevia.mangostar.data.model

enum class MoreItemType{
    MORE_MUSIC,
    MORE_BG,
    MORE_SOUND,
    MORE_REFRESH,
    MORE_SHARE,
    MORE_MUTE,
    MORE_SEAT_MODE,
    MORE_STORE,
    MORE_MSG,
    MORE_MINIMIZE,
    MORE_BEAUTY,
    MORE_EFFECT,
    MORE_FLIP,
    MORE_MIRROR,
    MORE_STICKER,
    MORE_WISH,
}
