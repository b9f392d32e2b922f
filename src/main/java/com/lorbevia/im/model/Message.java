package com.lorbevia.im.model;

import java.util.UUID;

/**
 * One outbound MQTT message. The id is made here and comes back as the key of the
 * MessageSendEvent that reports its delivery.
 */
public final class Message {
    private final String id;
    private final String topic;
    private final String payload;

    public Message(String topic, String payload) {
        this.id = UUID.randomUUID().toString();
        this.topic = topic;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getPayload() {
        return payload;
    }
}
