package com.lorbevia.im.model;

/**
 * MQTT delivery levels; value is the level number Paho takes.
 */
public enum QoS {
    AT_MOST_ONCE(0),
    AT_LEAST_ONCE(1),
    EXACTLY_ONCE(2);

    private final int value;

    QoS(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
