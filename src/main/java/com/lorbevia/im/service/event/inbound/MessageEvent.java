package com.lorbevia.im.service.event.inbound;

/**
 * One inbound MQTT message as the JSON text it arrived with.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
