package com.lorbevia.im.service.client.event;

/**
 * EventBus event with the delivery result of one published message; key is the message id that
 * IMService.sendMessage returned.
 */
public class MessageSendEvent {

    public enum Status {
        SUCCESS,
        FAIL
    }

    private final String key;
    private final Status status;

    public MessageSendEvent(String key, Status status) {
        this.key = key;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public Status getStatus() {
        return status;
    }
}
