/*
 * Connection settings for the MQTT client. Client id, server URI and app key are fixed at
 * construction. The other options start from defaults: exactly-once QoS, auto-reconnect and clean
 * session on, 60 000 ms retry and ack timeout, and a 30 000 ms ping interval. Some of these can be
 * changed through chained setters that return this.
 */
package com.lorbevia.im.service;

import com.lorbevia.im.model.QoS;
import com.lorbevia.im.model.security.ssl.SslSettings;

import java.util.Arrays;

public final class MqttConfig {
    private byte[] payload;
    private SslSettings sslSettings;
    private QoS qos = QoS.EXACTLY_ONCE;
    private boolean autoReconnect = true;
    private boolean cleanSession = true;
    /**
     * Time values are held in milliseconds.
     */
    private long retryInterval = 60 * 1000;
    private long ackTimeout = 60 * 1000;
    private long pingInterval = 30 * 1000;

    private final String clientId;
    private final String serverUri;
    private final String appKey;

    public MqttConfig(String clientId, String serverUri, String appKey) {
        this.clientId = clientId;
        this.serverUri = serverUri;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    public byte[] getPayload() {
        // Hands out a copy, so callers cannot alter the stored bytes. A null payload stays null.
        return payload == null ? null : Arrays.copyOf(payload, payload.length);
    }

    public QoS getQos() {
        return qos;
    }

    public SslSettings getSslSettings() {
        return sslSettings;
    }


    public long getAckTimeout() {
        return ackTimeout;
    }

    public String getServerUri() {
        return serverUri;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * Stored as given, with no unit conversion, unlike setAckTimeout.
     */
    public MqttConfig setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }

    public MqttConfig setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval;
        return this;
    }

    // 参数单位为秒
    public MqttConfig setAckTimeout(long ackTimeout) {
        // Converts to milliseconds, e.g. 30 becomes 30000.
        this.ackTimeout = ackTimeout * 1000;
        return this;
    }
}
