package com.lorbevia.im.service.mqtt.event;

import com.google.common.base.Optional;
import com.lorbevia.im.service.mqtt.model.MqttResultCode;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * EventBus event, posted on the main thread, with the result of a connection attempt. A refused
 * connection carries the broker's MqttException (reason code 4: bad user name or password, 5: not
 * authorized). firstConnect is false for Paho's automatic reconnects.
 */
public class MqttConnectEvent {
    private final Optional<MqttException> exception;
    private final MqttResultCode resultCode;
    private final boolean firstConnect;

    public MqttConnectEvent(Optional<MqttException> exception, MqttResultCode resultCode, boolean firstConnect) {
        this.exception = exception;
        this.resultCode = resultCode;
        this.firstConnect = firstConnect;
    }

    public Optional<MqttException> getException() {
        return exception;
    }

    public MqttResultCode getResultCode() {
        return resultCode;
    }

    public boolean isFirstConnect() {
        return firstConnect;
    }
}
