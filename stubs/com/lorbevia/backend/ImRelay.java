// Part of the stand-in backend: the IM server's relay. It stands in for the server side of the
// app's MQTT messaging, which can't be had: an MQTT client (Paho, as the app uses) on the broker the
// IM settings point at, reading what the app publishes on its up-topics and republishing it to the
// receivers as the PayloadWrapper JSON the app reads (see AppInitializer and ImSyncHelper):
//   im/up/chat/<sender>/<peer>  {"body": text} or {"imageUrl": url}  → im/user/<peer> as USER_TEXT
//       {"text"} or USER_IMG {"url"}, with "time" and the sender as "user" {"id","name","avatar"};
//       nothing goes to a peer who blocked the sender (the app reads no answer for that case);
//   im/up/room/<anchorUid>/<sender>  {"body": text}  → im/room/<anchorUid> as LIVE_USER_CHAT {"text",
//       "user" {"uid","shortId","name","head","headbox"}} with "time" and "anchorUid".
// Backend.start starts it with the broker URI and Backend.stop stops it.
package com.lorbevia.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbevia.mangostar.data.model.UserBase;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class ImRelay implements MqttCallback {
    private static final int QOS = 1;

    private final State state;
    private final MqttAsyncClient client;

    private ImRelay(State state, MqttAsyncClient client) {
        this.state = state;
        this.client = client;
    }

    /** Connects to the broker and subscribes the up-topics before it returns. */
    static ImRelay start(String brokerUri, State state) throws IOException {
        try {
            MqttAsyncClient client = new MqttAsyncClient(brokerUri, "im-relay-" + UUID.randomUUID(), new MemoryPersistence());
            ImRelay relay = new ImRelay(state, client);
            client.setCallback(relay);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(false);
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
            JsonObject out;
            synchronized (state) {
                out = chat ? chat(from, to, body) : room(from, to, body);
            }
            if (out != null) {
                MqttMessage relayed = new MqttMessage(out.toString().getBytes(StandardCharsets.UTF_8));
                relayed.setQos(QOS);
                client.publish((chat ? "im/user/" : "im/room/") + to, relayed);
            }
        } catch (RuntimeException | MqttException e) {
            // Not a message of the app's form, or the broker is going away with the backend.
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

    /** The public room message as the room's viewers read it. */
    private JsonObject room(long from, long anchorUid, JsonObject body) {
        State.User sender = state.users.get(from);
        if (sender == null || !body.has("body")) {
            return null;
        }
        UserBase base = Models.userBase(state, sender);
        JsonObject user = new JsonObject();
        user.addProperty("uid", sender.uid);
        user.addProperty("shortId", sender.shortId);
        user.addProperty("name", sender.name);
        user.addProperty("head", sender.avatar);
        user.addProperty("headbox", base.getHeadwear());
        JsonObject payload = new JsonObject();
        payload.addProperty("text", body.get("body").getAsString());
        payload.add("user", user);
        JsonObject wrapper = wrapper("LIVE_USER_CHAT", payload);
        wrapper.addProperty("anchorUid", anchorUid);
        return wrapper;
    }

    private JsonObject wrapper(String type, JsonObject payload) {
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
