/*
 * Enumerates twelve live message kinds as plain constants, with no fields or behavior of their
 * own.
 */
package com.lorbevia.mangostar.ui.live.adapter;

public enum LiveMessageType {
    TEXT,
    TEXT_JUMP,
    GIFT,
    GIFT_MULTI,
    FOLLOW,
    SEND_GIFT_TIPS,
    SEND_TEXT_TIPS,
    LIVE_OPEN_VIP_TIPS,
    LIVE_SUPER_MANGO_TIPS,
    LIVE_EMOJI,
    LIVE_NOTIFY_TIPS,
    LIVE_GUARD_HOST
}
