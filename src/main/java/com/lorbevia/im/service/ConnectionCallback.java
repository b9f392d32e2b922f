package com.lorbevia.im.service;

/**
 * Connection state of the MQTT manager, called on the main thread.
 */
public interface ConnectionCallback {

    /**
     * reconnect is false for the first connection of a manager and true for Paho's automatic
     * reconnects after a loss.
     */
    void onConnected(boolean reconnect);

    /**
     * The first connection failed or an established one was lost.
     */
    void onDisconnected(Throwable cause);
}
