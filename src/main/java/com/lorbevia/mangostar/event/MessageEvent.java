/*
 * Event carrying a single message String, stored as given and returned by getMessage.
 */
package com.lorbevia.mangostar.event;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
