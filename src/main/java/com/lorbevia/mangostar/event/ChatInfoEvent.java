/*
 * Event holding a ChatInfo in a final field, so the reference cannot be replaced after
 * construction.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.ChatInfo;

public class ChatInfoEvent {
    private final ChatInfo chatInfo;

    public ChatInfoEvent(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }
}
