/*
 * Event keyed by a String, with an optional long timestamp.
 */
package com.lorbevia.mangostar.event;

public class TimestampedEvent {
    private long timestamp;
    private String key;

    /**
     * Leaves timestamp at its default of 0.
     */
    public TimestampedEvent(String key) {
        this.key = key;
    }

    public TimestampedEvent(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 when the key-only constructor was used.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }
}
