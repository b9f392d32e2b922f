/*
 * Event constructed from a long timestamp; it declares no fields.
 */
package com.lorbevia.mangostar.event;

public class TimestampEvent {
    public TimestampEvent(long timestamp) {
    }
}
