// Part of the stand-in backend: the IM server's relay. It stands in for the server side of the
// app's MQTT messaging, which can't be had: an MQTT client (Paho, as the app uses) on the broker the
// IM settings point at, reading what the app publishes on its up-topics and republishing it to the
// receivers as the PayloadWrapper JSON the app reads (see AppInitializer and ImSyncHelper):
//   im/up/chat/<sender>/<peer>  {"body": text} or {"imageUrl": url}  → im/user/<peer> as USER_TEXT
//       {"text"} or USER_IMG {"url"}, with "time" and the sender as "user" {"id","name","avatar"};
//       nothing goes to a peer who blocked the sender (the app reads no answer for that case);
//   im/up/room/<anchorUid or party liveId>/<sender>  {"body": text}  → the room as LIVE_USER_CHAT
//       {"text", "user" {"uid","shortId","name","head","headbox"}}.
// The endpoints tell rooms what happened through room(live, type, payload): a video live's viewers
// read its room channel im/room/<host uid>; a party room's screen joins no room channel, so a
// party's payloads go to the own channel im/user/<uid> of its host and of each user who entered it
// (live/entryLive). Either way with "time" and the host's uid as "anchorUid". user(live, uid, …)
// tells one user of the room what concerns only them (a kick, a mute, a seat accepted or lost).
// Backend.start starts it with the broker URI (before the seed) and Backend.stop stops it.
package com.lorbevia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

final class ImRelay implements MqttCallback {
    private static final int QOS = 1;
    private static final Gson GSON = new Gson();

    private final State state;
    private final MqttAsyncClient client;

    private ImRelay(State state, MqttAsyncClient client) {
        this.state = state;
        this.client = client;
    }

    /**
     * Connects to the broker and subscribes the up-topics before it returns. The in-process broker now and then drops a
     * connection while it is being opened, so the relay tries three times.
     */
    static ImRelay start(String brokerUri, State state) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                return connect(brokerUri, state);
            } catch (IOException e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    private static ImRelay connect(String brokerUri, State state) throws IOException {
        try {
            MqttAsyncClient client = new MqttAsyncClient(brokerUri, "im-relay-" + UUID.randomUUID(), new MemoryPersistence());
            ImRelay relay = new ImRelay(state, client);
            client.setCallback(relay);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(false);
            // A party's payload goes to each of its members: more at once than Paho's default of 10.
            options.setMaxInflight(1000);
            client.connect(options).waitForCompletion(10_000);
            client.subscribe(new String[]{"im/up/chat/+/+", "im/up/room/+/+"}, new int[]{QOS, QOS}).waitForCompletion(10_000);
            return relay;
        } catch (MqttException e) {
            throw new IOException("IM relay could not join the broker " + brokerUri, e);
        }
    }

    void stop() {
        try {
            client.disconnectForcibly(0, 1000);
            client.close();
        } catch (MqttException e) {
            // Already gone.
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Paho drops the connection when this throws, so a message it can't read is only skipped.
        String[] parts = topic.split("/");
        boolean chat = "chat".equals(parts[2]);
        try {
            JsonObject body = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            long from = Long.parseLong(parts[chat ? 3 : 4]);
            long to = Long.parseLong(parts[chat ? 4 : 3]);
            synchronized (state) {
                if (chat) {
                    JsonObject out = chat(from, to, body);
                    if (out != null) {
                        publish("im/user/" + to, out);
                    }
                } else {
                    roomChat(from, to, body);
                }
            }
        } catch (RuntimeException e) {
            // Not a message of the app's form.
        }
    }

    /** Publishes the payload to everyone in the room (see the top of this file). */
    void room(State.Live live, String type, Object payload) {
        JsonObject wrapper = roomWrapper(live, type, payload);
        if (!live.party) {
            publish("im/room/" + live.ownerUid, wrapper);
            return;
        }
        Set<Long> members = new LinkedHashSet<>(live.audiences);
        members.add(live.ownerUid);
        for (long uid : members) {
            publish("im/user/" + uid, wrapper);
        }
    }

    /** Publishes a payload of the room to one user's own channel. */
    void user(State.Live live, long uid, String type, Object payload) {
        publish("im/user/" + uid, roomWrapper(live, type, payload));
    }

    /** A user as room payloads carry one (live.LiveUser). */
    static JsonObject liveUser(State s, State.User u) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", u.uid);
        user.addProperty("shortId", u.shortId);
        user.addProperty("name", u.name);
        user.addProperty("head", u.avatar);
        user.addProperty("headbox", Models.userBase(s, u).getHeadwear());
        return user;
    }

    private JsonObject roomWrapper(State.Live live, String type, Object payload) {
        JsonObject wrapper = wrapper(type, payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        wrapper.addProperty("anchorUid", live.ownerUid);
        return wrapper;
    }

    private void publish(String topic, JsonObject wrapper) {
        MqttMessage out = new MqttMessage(wrapper.toString().getBytes(StandardCharsets.UTF_8));
        out.setQos(QOS);
        try {
            client.publish(topic, out);
        } catch (MqttException e) {
            // The broker is going away with the backend.
        }
    }

    /** The private message as the peer reads it, or null when it goes to no one. */
    private JsonObject chat(long from, long to, JsonObject body) {
        State.User sender = state.users.get(from);
        State.User peer = state.users.get(to);
        if (sender == null || peer == null || peer.blacks.contains(sender.uid)) {
            return null;
        }
        JsonObject payload = new JsonObject();
        String type;
        if (body.has("imageUrl")) {
            type = "USER_IMG";
            payload.addProperty("url", body.get("imageUrl").getAsString());
        } else if (body.has("body")) {
            type = "USER_TEXT";
            payload.addProperty("text", body.get("body").getAsString());
        } else {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", sender.uid);
        user.addProperty("name", sender.name);
        user.addProperty("avatar", sender.avatar);
        JsonObject wrapper = wrapper(type, payload);
        wrapper.add("user", user);
        return wrapper;
    }

    /**
     * The public room message to the room it names: a party by its live id (RoomInputDialog in a
     * party room), else a video live by its host's uid; nothing for a room that isn't on air.
     */
    private void roomChat(long from, long id, JsonObject body) {
        State.User sender = state.users.get(from);
        State.Live live = state.lives.get(id);
        if (live == null || !live.party) {
            live = state.liveOf(id);
        }
        if (sender == null || live == null || !live.onAir() || !body.has("body")) {
            return;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("text", body.get("body").getAsString());
        payload.add("user", liveUser(state, sender));
        room(live, "LIVE_USER_CHAT", payload);
    }

    private JsonObject wrapper(String type, JsonElement payload) {
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("payloadType", type);
        wrapper.add("payload", payload);
        wrapper.addProperty("time", state.now());
        return wrapper;
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
