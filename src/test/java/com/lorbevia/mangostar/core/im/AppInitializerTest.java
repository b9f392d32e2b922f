/*
 * Checks that, once a login is stored, AppInitializer.init connects the app to the MQTT server
 * named by IMSettingsRepo, and that a JSON payload another client publishes on im/user/<uid> comes
 * out on the EventBus as a PayloadEvent. The test registers itself before init and keeps the first
 * event in a field. It then polls up to 100 times: it publishes on every tenth pass, sleeps 100 ms
 * and drains the paused main looper. After each run it unregisters and calls
 * AppInitializer.release.
 */
package com.lorbevia.mangostar.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.chat.ChatText;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.event.PayloadEvent;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;

/** H1: after login the app connects to IM, and a message sent to the user's channel reaches the screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppInitializerTest {
    /**
     * Written by onPayload and null until a PayloadEvent is posted; it becoming non-null is also
     * what ends the polling loop.
     */
    private PayloadEvent received;

    @Subscribe
    public void onPayload(PayloadEvent event) {
        received = event;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        AppInitializer.release();
    }

    @Test
    public void aMessageOnTheUsersChannelIsDispatchedAsPayloadEvent() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        // Registered before init, so an event posted as soon as IM is up is not missed.
        EventBus.getDefault().register(this);
        AppInitializer.init(RuntimeEnvironment.getApplication());

        IMSettings settings = new IMSettingsRepo().load();
        long uid = UserManager.getInstance().getUser().getUid();
        // The publisher has its own in-memory persistence and a client id of its own, built from
        // the uid.
        MqttClient peer = new MqttClient(settings.getServerUri(), "peer-" + uid, new MemoryPersistence());
        peer.connect();
        // payloadType has to name a PayloadType constant; the asserts expect USER_TEXT and a
        // ChatText payload whose text is hello.
        String json = "{\"payloadType\":\"USER_TEXT\",\"payload\":{\"text\":\"hello\"},\"time\":1}";
        for (int i = 0; i < 100 && received == null; i++) {
            // The app subscribes once connected; until then a message would reach no one, so it is sent again.
            if (i % 10 == 0) {
                // Runs for i = 0, 10, 20 … 90, so there are at most 10 publishes, about one a
                // second, over roughly 10 s.
                peer.publish("im/user/" + uid, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
            }
            Thread.sleep(100);
            // Runs what the app queued on the main looper meanwhile, which PAUSED mode otherwise
            // leaves pending.
            shadowOf(Looper.getMainLooper()).idle();
        }
        peer.disconnect();

        // A null here means the loop ran out of passes without any delivery.
        assertNotNull("no PayloadEvent reached the app", received);
        assertEquals(PayloadType.USER_TEXT, received.getPayload().getPayloadType());
        assertEquals("hello", ((ChatText) received.getPayload().getPayload()).getText());
    }
}
