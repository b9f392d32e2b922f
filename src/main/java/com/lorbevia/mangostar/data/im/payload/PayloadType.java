package com.lorbevia.mangostar.data.im.payload;

/**
 * Type of an IM message ({@link PayloadWrapper#getPayloadType()}), carried by name. The comment on
 * each constant names the payload class its handlers cast {@link PayloadWrapper#getPayload()} to;
 * "local" marks types the app only builds itself for the public screen or the chat list, with no
 * payload or one it sets.
 */
public enum PayloadType {
    // Live room: users and chat
    LIVE_USER_CHAT, // live.LiveChat
    LIVE_USER_ACTION, // live.LiveEntry
    LIVE_USER_OTHER, // live.LiveAction
    LIVE_USER_CAR, // live.LiveVipEntry
    LIVE_USER_GIFT, // live.LiveGift
    LIVE_USER_GIFT_MULTI, // audio.AudioGift
    LIVE_USER_GIFT_LUCK, // live.LiveLuckGift
    LIVE_EMOTE, // live.LiveEmoji
    LIVE_FOLLOW_TIPS, // live.LiveFollow
    LIVE_AUDIENCE_CHANGE, // live.LiveAudience
    LIVE_DIAMOND_CHANGE, // live.LiveStatistics
    LIVE_STREAMING_COMPLETE, // live.LiveComplete

    // Live room: system texts and notifications
    LIVE_SYS_TEXT, // live.LiveText
    LIVE_SYS_TEXT_SUPPORT_JUMP, // live.LiveTextJump
    LIVE_SYS_TRUMP, // BulletChat
    LIVE_WARN, // live.LiveText
    LIVE_HUODONG_WORLD, // live.LiveNotification
    LIVE_PUBLIC_SCREEN_REFRESH_MSG, // live.LiveNotification
    LIVE_SWEET_CONFESS, // live.LiveNotification
    LIVE_SWEET_OPEN, // live.LiveNotification
    LIVE_SWEET_OPEN_POP, // live.LiveNotification
    LIVE_GUARD_HOST, // live.LiveGuard
    LIVE_STICKY_NOTE, // live.LiveSticky
    LIVE_LUCKY_BAG, // live.LuckyBag
    LIVE_TRANSFER_JS, // data.model.WebStatus
    LIVE_FACE_EFFECT, // data.model.DynamicEffect

    // Live room: moderation (on/off switches)
    LIVE_KICK, // Onoff
    LIVE_FORBID, // Onoff
    LIVE_ADMIN, // Onoff
    LIVE_ADMIN_NOTIFY, // Onoff

    // Live room: wishes
    LIVE_WISH_BEGIN, // live.LiveWish
    LIVE_WISH_CANCEL, // live.LiveWish
    LIVE_WISH_COMPLETE, // live.LiveWish

    // Live room: PK between anchors
    LIVE_PK_INVITED, // pk.PkInvitation
    LIVE_PK_INVITE_ACCEPT, // pk.PkInvitation
    LIVE_PK_INVITE_REJECT, // no payload read
    LIVE_PK_BEGIN, // pk.PkBoard
    LIVE_PK_BOARD, // pk.PkBoard
    LIVE_PK_RUSH, // pk.PkCountdown
    LIVE_PK_WIN, // pk.PkResult
    LIVE_PK_END, // no payload read

    // Live room: guests (RTC) and party seats
    LIVE_RTC_INVITE, // audio.PartyInvite
    LIVE_RTC_HELO, // guestlive.GuestLiveHello
    LIVE_RTC_ACCEPT, // guestlive.GuestLiveHello
    LIVE_RTC_REJECT, // guestlive.GuestLiveHello
    LIVE_RTC_HANG_UP, // guestlive.GuestLiveHello
    LIVE_RTC_BOARD, // guestlive.GuestLiveBoard
    LIVE_RTC_COUNT, // guestlive.GuestLiveCount
    LIVE_RTC_MUTE, // audio.SeatMute
    LIVE_RTC_POSITION, // audio.SeatStatus
    LIVE_PARTY_BG, // audio.AudioBg
    LIVE_PARTY_PK_UPDATE, // audio.PartyPkSetting
    LIVE_PARTY_PK_START, // audio.PartyPkBoard
    LIVE_PARTY_PK_BOARD, // audio.PartyPkBoard
    LIVE_PARTY_PK_END, // audio.PartyPkEnd

    // Live room: super mango (blind box)
    LIVE_PROP_BLINDBOX_SEND, // blindbox.BlindboxSend
    LIVE_PROP_BLINDBOX_OPEN, // blindbox.BlindboxOpen
    LIVE_PROP_BLINDBOX_VOTE, // blindbox.BlindboxVote
    LIVE_PROP_BLINDBOX_WORLD, // blindbox.BlindboxNotification

    // Live room: tips the app puts on the public screen itself
    LIVE_SEND_GIFT_TIPS, // local
    LIVE_SEND_TEXT_TIPS, // local
    LIVE_OPEN_VIP_TIPS, // local
    LIVE_SUPER_MANGO_TIPS, // local
    LIVE_NOTIFY_TIPS, // audio.AudioNotify (local)
    LIVE_PROPORTION_TIPS, // audio.AudioProportion (local)

    // Private chat
    USER_TEXT, // chat.ChatText
    USER_IMG, // chat.ChatImg
    USER_GIFT, // chat.ChatGift
    USER_TEXT_WITH_JUMP, // chat.ChatInvite
    USER_TEXT_WARN, // local
    OFFICIAL, // chat.ChatOffical
    ACTIVITY, // chat.ChatOffical
    OFFICIAL_BROADCASTING // chat.ChatOfficalBrocasting
}
