package com.lorbevia.im.service.mqtt.event;

/**
 * EventBus event, posted on the main thread, when the MQTT connection comes up (CONNECTED), is
 * lost (CORRUPTED) or is closed by the app (STOP).
 */
public class MqttConnStateEvent {

    public enum MqttConnState {
        CONNECTED,
        CORRUPTED,
        STOP
    }

    private final MqttConnState state;

    public MqttConnStateEvent(MqttConnState state) {
        this.state = state;
    }

    public MqttConnState getState() {
        return state;
    }
}
