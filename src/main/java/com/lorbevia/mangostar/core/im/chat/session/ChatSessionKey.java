package com.lorbevia.mangostar.core.im.chat.session;

/**
 * A private conversation between the signed-in user and a peer; AppInitializer.publishMessage
 * sends into it.
 */
public class ChatSessionKey {
    private final long selfUid;
    private final long peerId;

    public ChatSessionKey(long selfUid, long peerId) {
        this.selfUid = selfUid;
        this.peerId = peerId;
    }

    public long getSelfUid() {
        return selfUid;
    }

    public long getPeerId() {
        return peerId;
    }
}
