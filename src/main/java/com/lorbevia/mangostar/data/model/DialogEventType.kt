package com.lorbevia.mangostar.data.model

/**
 * Collects six lowercase string keys for dialog event kinds, reached through the companion object.
 */
class DialogEventType {
    companion object {
        const val PROFILE = "profile"
        const val GIFT_PANEL = "gift_panel"
        const val RECHARGE = "recharge"
        const val AUDIO_PK = "audio_pk"
        const val WISH = "wish_list"
        const val GIFT_BAG = "gift_bag"
    }
}
