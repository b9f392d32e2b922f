/*
 * Event holding one final text String, returned by getText.
 */
package com.lorbevia.mangostar.event;

public class TextEvent {
    private final String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
