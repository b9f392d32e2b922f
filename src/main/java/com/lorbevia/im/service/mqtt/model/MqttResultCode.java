package com.lorbevia.im.service.mqtt.model;

/**
 * Outcome of one connection attempt.
 */
public enum MqttResultCode {
    SUCCESS,
    FAIL
}
