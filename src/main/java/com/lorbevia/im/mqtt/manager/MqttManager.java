/*
 * Wraps one Paho async client in a connect and release lifecycle. connect builds the client and
 * its options from MqttConfig. Paho then calls back on its own threads, and each callback moves to
 * the main thread through mainHandler before touching EventBus or the ConnectionCallback. The
 * volatile released flag is checked on the Paho thread and again inside each posted runnable,
 * because a release can land between the two. MqttSession registers through attach so that
 * connectComplete can renew its subscriptions. post, the connect callbacks and release's STOP
 * event all need mainHandler, which only connect sets.
 */
package com.lorbevia.im.mqtt.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.lorbevia.im.log.Logger;
import com.lorbevia.im.service.ConnectionCallback;
import com.lorbevia.im.service.IMService;
import com.lorbevia.im.service.MqttConfig;
import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.im.service.mqtt.event.MqttConnectEvent;
import com.lorbevia.im.service.mqtt.model.MqttResultCode;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

/**
 * Owns one Paho client for one broker URL. Connection events, state callbacks and inbound
 * messages are handed to the main thread: inbound JSON goes to IMService.dispatchMessage, the
 * connection results are posted as MqttConnectEvent and MqttConnStateEvent. After release the
 * client is closed and late Paho callbacks are ignored.
 */
public class MqttManager {

    private static final String TAG = "MqttManager";

    /**
     * Fixed for the manager's life, so talking to another broker takes a new manager.
     */
    private final String url;
    private final MqttConfig config;

    /**
     * Set by connect and never cleared. shutdown reads it, so shutdown can run from release, from
     * the connect listener or from onConnectFailed.
     */
    private MqttAsyncClient client;
    private Handler mainHandler;
    private ConnectionCallback callback;
    /**
     * The session whose topics connectComplete renews. Attach, detach and release write it, and
     * connectComplete reads it once into a local.
     */
    private MqttSession session;
    /**
     * False until the first connectComplete. It decides the firstConnect flag of MqttConnectEvent.
     */
    private boolean connectedOnce;
    /**
     * Volatile because it is written on the caller's thread and read on Paho's threads and on the
     * main thread.
     */
    private volatile boolean released;

    public MqttManager(String url, MqttConfig config) {
        this.url = url;
        this.config = config;
    }

    public void connect(Context context, ConnectionCallback callback) {
        // Every event and callback this manager produces passes through this main-looper handler.
        this.mainHandler = new Handler(context.getMainLooper());
        this.callback = callback;
        try {
            // MemoryPersistence keeps in-flight QoS 1 and 2 state only in memory, so that state
            // ends with the process.
            client = new MqttAsyncClient(url, config.getClientId(), new MemoryPersistence());
            // Set before connect so that the first connectComplete is not missed.
            client.setCallback(new ClientCallback());
            client.connect(buildOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // connectComplete reports the connection; a release that came meanwhile
                    // closes the client now.
                    if (released) {
                        shutdown();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Asynchronous failures and the synchronous exceptions caught below both end
                    // in onConnectFailed.
                    onConnectFailed(exception);
                }
            });
        } catch (MqttException e) {
            onConnectFailed(e);
        }
    }

    public void release() {
        // Only the first call posts STOP and starts shutdown; later calls do nothing.
        if (released) {
            return;
        }
        released = true;
        // Dropping the session means a connect completing during shutdown resubscribes nothing.
        session = null;
        if (mainHandler != null) {
            // Purges queued runnables, for example a pending CONNECTED, so they don't reach
            // EventBus after STOP; the runnables also recheck released.
            mainHandler.removeCallbacksAndMessages(null);
            // Queued after the purge, so STOP itself is still delivered.
            post(new MqttConnStateEvent(MqttConnStateEvent.MqttConnState.STOP));
        }
        // client is still null if connect was never called or the MqttAsyncClient constructor
        // threw.
        if (client != null) {
            // Sending DISCONNECT may wait on the socket, so it runs off the caller's thread.
            new Thread(this::shutdown, "mqtt-release").start();
        }
    }

    /**
     * Connects a client that is down again at once instead of after Paho's back-off; the
     * connection is then reported as a reconnect once the client has been connected before.
     */
    public void reconnect() {
        if (released || client == null || client.isConnected()) {
            return;
        }
        try {
            client.reconnect();
        } catch (MqttException e) {
            // Already connecting, or closed by a release.
            Logger.warn(TAG, "reconnect: " + e);
        }
    }

    MqttAsyncClient getClient() {
        return client;
    }

    boolean isConnected() {
        // released is checked first, so MqttSession treats a released manager as disconnected
        // while shutdown's disconnect is still pending.
        return !released && client != null && client.isConnected();
    }

    void attach(MqttSession session) {
        // Holds one session at a time; a later attach replaces the earlier one.
        this.session = session;
    }

    void detach(MqttSession session) {
        // The identity check keeps an old session's close from detaching a newer session.
        if (this.session == session) {
            this.session = null;
        }
    }

    /**
     * Posts an EventBus event on the main thread.
     */
    void post(Object event) {
        if (mainHandler != null) {
            // Before connect there is no handler, and the event is dropped without notice.
            mainHandler.post(() -> EventBus.getDefault().post(event));
        }
    }

    private MqttConnectOptions buildOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(config.isCleanSession());
        options.setAutomaticReconnect(config.isAutoReconnect());
        // Config times are in milliseconds and Paho takes seconds: 30000 gives 30, and 1500
        // truncates to 1. A value under 1000 gives 0, which Paho treats as keepalive off or, for
        // the connection timeout, no timeout.
        options.setKeepAliveInterval((int) (config.getPingInterval() / 1000));
        options.setConnectionTimeout((int) (config.getAckTimeout() / 1000));
        // Passed through unchanged, since Paho's maximum reconnect delay is in milliseconds.
        options.setMaxReconnectDelay((int) config.getRetryInterval());
        if (!TextUtils.isEmpty(config.getAppKey())) {
            // Only a user name is sent; no password is set.
            options.setUserName(config.getAppKey());
        }
        return options;
    }

    private void onConnectFailed(Throwable cause) {
        Logger.warn(TAG, "connect failed: " + cause);
        // A failure after release only closes the client and reports nothing.
        if (released) {
            shutdown();
            return;
        }
        // Only a Paho MqttException carries a broker reason code; any other throwable gives an
        // absent Optional.
        Optional<MqttException> exception = cause instanceof MqttException
                ? Optional.of((MqttException) cause) : Optional.<MqttException>absent();
        // Captured on the Paho thread before the post, so the flag reflects the state at the time
        // of failure.
        boolean first = !connectedOnce;
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            EventBus.getDefault().post(new MqttConnectEvent(exception, MqttResultCode.FAIL, first));
            callback.onDisconnected(cause);
        });
    }

    private void shutdown() {
        // Works on a local copy of client for the rest of the method.
        MqttAsyncClient c = client;
        if (c == null) {
            return;
        }
        try {
            // Quiesce 0 ms, wait at most 1000 ms, and send DISCONNECT only when still connected.
            c.disconnectForcibly(0, 1000, c.isConnected());
        } catch (MqttException e) {
            Logger.log(TAG, "disconnect: " + e);
        }
        try {
            c.close(true);
        } catch (MqttException e) {
            // A connect still in progress keeps the client open; its callback closes it.
            Logger.log(TAG, "close: " + e);
        }
    }

    /**
     * Paho calls these methods on its own threads, never on the main thread.
     */
    private class ClientCallback implements MqttCallbackExtended {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (released) {
                return;
            }
            Logger.log(TAG, "connected to " + serverURI + (reconnect ? " (reconnect)" : ""));
            // Read before it is set, so the first successful connect reports firstConnect true and
            // every later one false. This is separate from Paho's reconnect flag: a reconnect()
            // issued by this manager before any success still counts as first.
            boolean first = !connectedOnce;
            connectedOnce = true;
            // Read once into a local because release or detach may null the field from another
            // thread.
            MqttSession current = session;
            if (current != null) {
                // A clean session drops the broker's subscriptions, so every connect renews them.
                current.resubscribe();
            }
            mainHandler.post(() -> {
                if (released) {
                    return;
                }
                // On the main thread CONNECTED is posted first, then the MqttConnectEvent, then
                // the callback runs, in that order.
                EventBus.getDefault().post(new MqttConnStateEvent(MqttConnStateEvent.MqttConnState.CONNECTED));
                EventBus.getDefault().post(new MqttConnectEvent(Optional.<MqttException>absent(), MqttResultCode.SUCCESS, first));
                callback.onConnected(reconnect);
            });
        }

        @Override
        public void connectionLost(Throwable cause) {
            if (released) {
                return;
            }
            Logger.warn(TAG, "connection lost: " + cause);
            mainHandler.post(() -> {
                if (released) {
                    return;
                }
                EventBus.getDefault().post(new MqttConnStateEvent(MqttConnStateEvent.MqttConnState.CORRUPTED));
                callback.onDisconnected(cause);
            });
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            if (released) {
                return;
            }
            // Decoded as UTF-8 on the Paho thread. The topic is not passed on, so dispatchMessage
            // sees only the JSON text.
            String json = new String(message.getPayload(), StandardCharsets.UTF_8);
            mainHandler.post(() -> {
                if (!released) {
                    // The Handler queue is FIFO, so messages reach dispatchMessage in arrival
                    // order.
                    IMService.getInstance().dispatchMessage(json);
                }
            });
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Each publish reports through its own listener in MqttSession.
        }
    }
}
