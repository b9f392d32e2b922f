package com.lorbevia.mangostar.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.event.PayloadEvent;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM session, started by its own launch, and the IM server's side of a room channel: what a test
 * publishes there as the server would, and the payloads the app takes in.
 */
public final class RoomIm {
    private volatile boolean connected;
    private MqttClient server;
    public final List<PayloadEvent> received = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onConnection(MqttConnStateEvent event) {
        connected |= event.getState() == MqttConnStateEvent.MqttConnState.CONNECTED;
    }

    @Subscribe
    public void onPayload(PayloadEvent event) {
        received.add(event);
    }

    /** Launches the app as the launcher does and waits until its IM session is connected. */
    public void connect() throws Exception {
        EventBus.getDefault().register(this);
        AppHost.launch();
        AppHost.until(() -> connected);
        Thread.sleep(200); // the app's subscription is on its way when the connection is reported
        serve();
    }

    /** Connects the IM server's side of the room channels, for an app already running. */
    public void serve() throws Exception {
        server = new MqttClient(new IMSettingsRepo().load().getServerUri(), "server-" + UUID.randomUUID(),
                new MemoryPersistence());
        server.connect();
    }

    /** Publishes a payload on the room channel of the anchor, as the IM server does. */
    public void publish(long anchorUid, String payloadType, String payload) throws Exception {
        publish(anchorUid, anchorUid, payloadType, payload);
    }

    /** Publishes on one room's channel a payload that names the anchor of a room. */
    public void publish(long channelUid, long anchorUid, String payloadType, String payload) throws Exception {
        String wrapper = "{\"payloadType\":\"" + payloadType + "\",\"anchorUid\":" + anchorUid + ",\"time\":"
                + System.currentTimeMillis() + ",\"payload\":" + payload + "}";
        server.publish("im/room/" + channelUid, wrapper.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** Whether a system text on the anchor's room channel reaches the app within two seconds. */
    public boolean reaches(long anchorUid) throws InterruptedException {
        received.clear();
        try {
            publish(anchorUid, "LIVE_SYS_TEXT", "{\"text\":\"ping\"}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 40 && received.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return !received.isEmpty();
    }

    public void close() throws Exception {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (server != null && server.isConnected()) {
            server.disconnect();
        }
        AppHost.close();
    }
}
