package com.lorbevia.mangostar.net.im.message.chat;

/**
 * A public chat message of userId in the room of the anchor roomUid; AppInitializer.send sends it.
 */
public class ChatMessageEvent {
    private final long userId;
    private final long roomUid;

    public ChatMessageEvent(long userId, long roomUid) {
        this.userId = userId;
        this.roomUid = roomUid;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomUid() {
        return roomUid;
    }
}
