// Part of the stand-in backend: the IM server's inbox and its own notices. It stands in for the
// server side that keeps what a user's app missed, which can't be had: an MQTT client (Paho) on the
// broker the IM settings point at. It reads every user channel im/user/<uid>; a message sent there
// while none of the user's IM clients is connected to the broker (which Backend.imPresence tells it)
// is kept, and the app's sync request im/up/sync/messages/<uid> (ImSyncHelper.syncMessages, sent
// after a reconnect) gets the kept messages again on that channel, oldest first. The other syncs
// (user, friends, unread) have no payload the app reads, so they get no answer. When a host goes
// live (LiveApi.liveOn), each follower is told with an OFFICIAL_BROADCASTING payload {"text",
// "mangoUrl" mangolive://live?tid=<host>, "avatar", "username"} from the official account 10000.
// It joins the broker again by itself when the broker went away and came back.
package com.lorbevia.backend;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

final class ImInbox implements MqttCallback {
    private static final int QOS = 1;
    /** The official account the app pins first in its chat list. */
    private static final long OFFICIAL_UID = 10000;

    private final State state;
    private final MqttAsyncClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();
    private final ScheduledExecutorService rejoin = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "im-inbox-rejoin");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Long, List<byte[]>> kept = new HashMap<>();
    /** The client ids the broker has connected now; until it is known every user counts as connected. */
    private volatile Supplier<Collection<String>> connectedClients;
    private volatile boolean stopped;

    private ImInbox(State state, MqttAsyncClient client) {
        this.state = state;
        this.client = client;
        options.setCleanSession(true);
        // Kept messages go out together on a sync.
        options.setMaxInflight(1000);
    }

    /**
     * Connects to the broker and subscribes before it returns. The in-process broker now and then drops a connection
     * while it is being opened, so the inbox tries three times, as the relay does.
     */
    static ImInbox start(String brokerUri, State state) throws IOException {
        for (int attempt = 1; ; attempt++) {
            ImInbox inbox = null;
            try {
                inbox = new ImInbox(state, new MqttAsyncClient(brokerUri, "im-inbox-" + UUID.randomUUID(), new MemoryPersistence()));
                inbox.client.setCallback(inbox);
                inbox.join();
                return inbox;
            } catch (MqttException e) {
                if (inbox != null) {
                    inbox.stop(); // no rejoining by a client given up
                }
                if (attempt == 3) {
                    throw new IOException("IM inbox could not join the broker " + brokerUri, e);
                }
            }
        }
    }

    private void join() throws MqttException {
        if (!client.isConnected()) {
            client.connect(options).waitForCompletion(10_000);
        }
        client.subscribe(new String[]{"im/user/+", "im/up/sync/+/+"}, new int[]{QOS, QOS}).waitForCompletion(10_000);
    }

    void presence(Supplier<Collection<String>> connectedClients) {
        this.connectedClients = connectedClients;
    }

    void stop() {
        stopped = true;
        rejoin.shutdownNow();
        try {
            client.disconnectForcibly(0, 1000);
            client.close();
        } catch (MqttException e) {
            // Already gone.
        }
    }

    /** Tells the followers of the live's host that it went live. */
    void liveStarted(State.Live live) {
        State.User host = state.users.get(live.ownerUid);
        JsonObject payload = new JsonObject();
        payload.addProperty("text", "is live now");
        payload.addProperty("mangoUrl", "mangolive://live?tid=" + host.uid);
        payload.addProperty("avatar", host.avatar);
        payload.addProperty("username", host.name);
        JsonObject official = new JsonObject();
        official.addProperty("id", OFFICIAL_UID);
        official.addProperty("name", "MangoStar");
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("payloadType", "OFFICIAL_BROADCASTING");
        wrapper.add("payload", payload);
        wrapper.addProperty("time", state.now());
        wrapper.add("user", official);
        byte[] json = wrapper.toString().getBytes(StandardCharsets.UTF_8);
        for (State.User user : state.users.values()) {
            if (user.follows.contains(host.uid)) {
                send(user.uid, json);
            }
        }
    }

    /** Publishes to the user's channel; while the broker is away the message is kept at once. */
    private void send(long uid, byte[] json) {
        MqttMessage message = new MqttMessage(json);
        message.setQos(QOS);
        try {
            client.publish("im/user/" + uid, message);
        } catch (MqttException e) {
            keep(uid, json);
        }
    }

    private synchronized void keep(long uid, byte[] json) {
        kept.computeIfAbsent(uid, k -> new ArrayList<>()).add(json);
    }

    private synchronized List<byte[]> take(long uid) {
        List<byte[]> messages = kept.remove(uid);
        return messages == null ? Collections.emptyList() : messages;
    }

    private boolean connected(long uid) {
        Supplier<Collection<String>> clients = connectedClients;
        if (clients == null) {
            return true;
        }
        String prefix = "mangostar-" + uid + "-"; // the IM client ids AccountApi hands out
        return clients.get().stream().anyMatch(id -> id.startsWith(prefix));
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Paho drops the connection when this throws, so a topic it can't read is only skipped.
        String[] parts = topic.split("/");
        try {
            if (parts.length == 3) {
                long uid = Long.parseLong(parts[2]);
                if (!connected(uid)) {
                    keep(uid, message.getPayload());
                }
            } else if ("messages".equals(parts[3])) {
                long uid = Long.parseLong(parts[4]);
                for (byte[] json : take(uid)) {
                    send(uid, json);
                }
            }
        } catch (RuntimeException e) {
            // Not a topic of the app's form.
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        rejoin();
    }

    /** Tries to join the broker again every 300 ms until it is back. */
    private void rejoin() {
        if (!stopped) {
            rejoin.schedule(() -> {
                try {
                    join();
                } catch (MqttException e) {
                    rejoin();
                }
            }, 300, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
