package com.lorbevia.im.model.security.ssl;

/**
 * SSL settings slot of MqttConfig. Nothing sets one, so connections use the scheme of the server
 * URL as it is (tcp:// or ssl:// with the platform defaults).
 */
public final class SslSettings {
}
