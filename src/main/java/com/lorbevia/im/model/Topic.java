package com.lorbevia.im.model;

/**
 * An MQTT topic name, subscribed and unsubscribed through MqttSession.
 */
public final class Topic {
    private final String name;

    public Topic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
