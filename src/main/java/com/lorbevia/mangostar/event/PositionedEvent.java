/*
 * Event pairing an int position with a text String, both fixed by the constructor.
 */
package com.lorbevia.mangostar.event;

public class PositionedEvent {

    private int position;
    private String text;

    /**
     * Both values are stored as given; position is not range-checked and text may be null.
     */
    public PositionedEvent(int position, String text) {
        this.position = position;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
