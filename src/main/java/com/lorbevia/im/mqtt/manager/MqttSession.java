/*
 * Keeps the set of subscribed topic names and reaches the broker only through the manager's
 * client, and only while the manager reports connected. Otherwise changes wait in the set until
 * the manager's connectComplete calls resubscribe. Construction attaches the session to its
 * manager and close detaches it; the most recently attached session gets connect notifications.
 * Publish results come back asynchronously through Paho listeners and reach subscribers as events
 * posted on the main thread.
 */
package com.lorbevia.im.mqtt.manager;

import com.lorbevia.im.log.Logger;
import com.lorbevia.im.model.Message;
import com.lorbevia.im.model.Topic;
import com.lorbevia.im.service.MqttConfig;
import com.lorbevia.im.service.client.event.MessageSendEvent;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Subscriptions and publishing over a manager's client, all at the config's QoS. Subscribed topic
 * names are kept, so topics asked for before the connection is up, or lost with a clean session,
 * are subscribed on every connect. Each publish posts a MessageSendEvent keyed by the message id.
 */
public class MqttSession {

    private static final String TAG = "MqttSession";

    private final MqttManager manager;
    private final MqttConfig config;
    /**
     * Insertion-ordered with no duplicates, so resubscribe sends topics in first-added order. It
     * is locked on its own monitor because callers' threads and Paho's callback thread both use
     * it.
     */
    private final Set<String> topics = new LinkedHashSet<>();

    public MqttSession(MqttManager manager, MqttConfig config) {
        this.manager = manager;
        this.config = config;
        // Every connect after construction renews this session's topics.
        manager.attach(this);
    }

    public void subscribe(Topic[] presets) {
        List<String> names = new ArrayList<>();
        synchronized (topics) {
            for (Topic topic : presets) {
                // Only names new to the set go out: subscribing [a, b] while a is held sends only
                // b. Broker calls happen outside the lock.
                if (topics.add(topic.getName())) {
                    names.add(topic.getName());
                }
            }
        }
        // While disconnected the names wait in the set until the next connectComplete sends them.
        if (!names.isEmpty() && manager.isConnected()) {
            subscribeNow(names);
        }
    }

    public void unsubscribe(Topic[] presets) {
        List<String> names = new ArrayList<>();
        synchronized (topics) {
            for (Topic topic : presets) {
                // Names leave the set even while disconnected, so the next connect does not renew
                // them.
                if (topics.remove(topic.getName())) {
                    names.add(topic.getName());
                }
            }
        }
        if (names.isEmpty() || !manager.isConnected()) {
            return;
        }
        try {
            // If this call throws, the failure is logged and the topics stay removed from the set.
            manager.getClient().unsubscribe(names.toArray(new String[0]));
        } catch (MqttException e) {
            Logger.warn(TAG, "unsubscribe " + names + " failed: " + e);
        }
    }

    public void publish(Message msg) {
        MqttAsyncClient client = manager.getClient();
        // A message is never queued: without a connection a FAIL event for its id is posted at
        // once.
        if (client == null || !manager.isConnected()) {
            Logger.warn(TAG, "not connected, message " + msg.getId() + " not sent");
            manager.post(new MessageSendEvent(msg.getId(), MessageSendEvent.Status.FAIL));
            return;
        }
        MqttMessage message = new MqttMessage(msg.getPayload().getBytes(StandardCharsets.UTF_8));
        message.setQos(config.getQos().getValue());
        try {
            client.publish(msg.getTopic(), message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Paho completes per QoS: at 0 once the message is written, at 1 after PUBACK,
                    // at 2 after PUBCOMP.
                    manager.post(new MessageSendEvent(msg.getId(), MessageSendEvent.Status.SUCCESS));
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.warn(TAG, "publish " + msg.getId() + " failed: " + exception);
                    manager.post(new MessageSendEvent(msg.getId(), MessageSendEvent.Status.FAIL));
                }
            });
        } catch (MqttException e) {
            Logger.warn(TAG, "publish " + msg.getId() + " failed: " + e);
            manager.post(new MessageSendEvent(msg.getId(), MessageSendEvent.Status.FAIL));
        }
    }

    public void close() {
        synchronized (topics) {
            // Cleared before detaching, so a connectComplete already holding this session
            // resubscribes nothing.
            topics.clear();
        }
        manager.detach(this);
    }

    /**
     * Called by the manager on every connect.
     */
    void resubscribe() {
        List<String> names;
        synchronized (topics) {
            // The topics are copied under the lock, and the broker call runs outside it.
            names = new ArrayList<>(topics);
        }
        if (!names.isEmpty()) {
            subscribeNow(names);
        }
    }

    private void subscribeNow(List<String> names) {
        int[] qos = new int[names.size()];
        // Every topic gets the config's QoS; three topics at AT_LEAST_ONCE give [1, 1, 1].
        Arrays.fill(qos, config.getQos().getValue());
        try {
            manager.getClient().subscribe(names.toArray(new String[0]), qos);
        } catch (MqttException e) {
            Logger.warn(TAG, "subscribe " + names + " failed: " + e);
        }
    }
}
