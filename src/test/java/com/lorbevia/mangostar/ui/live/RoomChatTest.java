/*
 * Tests of a viewer's room input. Public chat must reach another viewer over the IM relay, and
 * bullets must be charged and shown, or lead to the recharge dialog when the viewer has no
 * diamonds. The chat test builds its own setup: it loads Sara's IM settings, logs in as Omar and
 * connects a second MQTT client with Sara's settings on Layla's room topic. It then launches the
 * app, waits for the app's own IM connection through EventBus, enters the room, sends a message
 * and parses the first JSON that the topic receives. The bullet tests share bulletInput and send,
 * and compare balances with jewels().
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.dialog;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.shows;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.step;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.msg.ChatActivityTest;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.LiveRouter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * C5: a viewer's public chat from the room's input reaches another viewer of the room through the IM relay. C6: paid
 * bullets from the same input.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomChatTest {
    /**
     * volatile because EventBus delivers onConnection on the posting thread while the test thread
     * polls this flag.
     */
    private volatile boolean connected;
    private MqttClient saraPhone;

    @Subscribe
    public void onConnection(MqttConnStateEvent event) {
        // |= latches the flag: once CONNECTED has been seen, a later state does not clear it.
        connected |= event.getState() == MqttConnStateEvent.MqttConnState.CONNECTED;
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        if (saraPhone != null && saraPhone.isConnected()) {
            saraPhone.disconnect();
        }
        AppHost.close();
    }

    /**
     * Each round sleeps 50 ms so background threads can post their work, then runs whatever the
     * paused main looper has queued. idle(2) is about 100 ms, and the 100-pass loops below wait up
     * to about 10 s.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void omarsChatInLaylasRoomReachesSaraWatchingIt() throws Exception {
        AppHost.start();
        login(SARA);
        // Sara's IM settings are loaded while she is logged in, before the switch to Omar, so the
        // listening phone connects as Sara.
        IMSettings saraIm = new IMSettingsRepo().load();
        login(OMAR);
        long omar = me();
        Anchor layla = anchor("Layla");
        long laylaUid = layla.getUserBase().getUid();
        List<String> room = new CopyOnWriteArrayList<>();
        // room collects what arrives on im/room/<laylaUid>, the topic the chat is expected on.
        saraPhone = ChatActivityTest.phone(saraIm, "im/room/" + laylaUid, room);

        // Registering before launch means the app's CONNECTED event cannot be missed.
        EventBus.getDefault().register(this);
        Activity main = AppHost.launch();
        for (int i = 0; i < 100 && !connected; i++) {
            idle(2);
        }
        // The test goes on only once the app's IM session is up, so the chat has a connection to
        // go out on.
        assertTrue("IM connected", connected);
        LiveRouter.INSTANCE.enterRoom((FragmentActivity) main, layla, LiveRouterFrom.entry_hot);
        // follow returns the activity that enterRoom started from the main screen.
        FragmentActivity shown = (FragmentActivity) AppHost.follow(main);
        // idle(30), about 1.5 s, lets the room's fragments attach before liveFragment2 is looked
        // up.
        idle(30);
        Fragment live = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        ClickGuard.isFastDoubleClick(new View(shown));
        live.requireView().findViewById(R.id.frag_live_btn_chat).performClick();
        idle(2);
        DialogFragment input = (DialogFragment) live.getChildFragmentManager().findFragmentByTag("LiveInputDialog");
        ((EditText) input.requireView().findViewById(R.id.edit_text)).setText(" Hello everyone ");
        input.requireView().findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 100 && room.isEmpty(); i++) {
            idle(2);
        }

        // The first message on the topic is taken as Omar's chat.
        assertFalse("nothing reached the room", room.isEmpty());
        JsonObject chat = JsonParser.parseString(room.get(0)).getAsJsonObject();
        assertEquals("LIVE_USER_CHAT", chat.get("payloadType").getAsString());
        // The relay names the room's anchor, Layla, in anchorUid, and the sender goes in
        // payload.user.
        assertEquals(laylaUid, chat.get("anchorUid").getAsLong());
        assertEquals("Hello everyone", chat.getAsJsonObject("payload").get("text").getAsString());
        // omar was read with me() while Omar was logged in, before the room was entered.
        assertEquals(omar, chat.getAsJsonObject("payload").getAsJsonObject("user").get("uid").getAsLong());
        assertEquals("Omar", chat.getAsJsonObject("payload").getAsJsonObject("user").get("name").getAsString());
    }

    /** The logged-in viewer in Layla's room opens its input and picks the bullet (once the bullets are loaded). */
    private static DialogFragment bulletInput() throws Exception {
        FragmentActivity room = RoomRelayEventsTest.watch(anchor("Layla"));
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        click(live.requireView().findViewById(R.id.frag_live_btn_chat));
        DialogFragment input = dialog(live, "LiveInputDialog");
        View bullet = input.requireView().findViewById(R.id.btn_left);
        // The bullet button stays hidden until the bullets are loaded, and clicking it earlier
        // would do nothing.
        until(() -> bullet.getVisibility() == View.VISIBLE);
        // The click puts the input into bullet mode, which applies to every later send on this
        // input.
        click(bullet);
        return input;
    }

    /**
     * Sets the text and taps send on the same input, so one opened input can send several bullets
     * in a row.
     */
    private static void send(DialogFragment input, String text) {
        ((EditText) input.requireView().findViewById(R.id.edit_text)).setText(text);
        click(input.requireView().findViewById(R.id.tv_send));
    }

    @Test
    public void omarsBulletsArePaidAndShownAcrossLaylasRoom() throws Exception {
        AppHost.start();
        login(OMAR);
        long before = jewels();
        DialogFragment input = bulletInput();
        // Layla's room view is taken from the input's parent fragment so the bullet can be looked
        // for across it.
        View room = input.requireParentFragment().requireView();
        send(input, "Layla you rock");
        step(() -> shows(room, "Omar", "Layla you rock")); // the bullet passes in one go of the main looper
        send(input, "Encore!");
        EditText edit = input.requireView().findViewById(R.id.edit_text);
        // The field being cleared is the sign that the second bullet was accepted, so the balance
        // is only read after that.
        until(() -> edit.length() == 0); // sent
        // Two bullets × 10 diamonds = 20.
        assertEquals("two bullets at 10 diamonds", before - 20, jewels());
    }

    @Test
    public void aBulletWithoutDiamondsLeadsToTheRecharge() throws Exception {
        AppHost.start();
        // Karim's server token, used to end his own live through the API.
        String karim = RoomRelayEventsTest.token(KARIM); // off his own live, he watches Layla's
        AppHost.post(karim, "live/liveOff", "{\"liveId\":" + anchor("Karim").getLive().getLiveId() + "}");
        DialogFragment input = bulletInput();
        Fragment live = input.requireParentFragment();
        send(input, "Hello");
        // The refused bullet opens a RechargeDialog under the live fragment.
        until(() -> live.getChildFragmentManager().findFragmentByTag("RechargeDialog") instanceof RechargeDialog);
        // After the refused bullet, jewels() still reads 0.
        assertEquals(0, jewels());
    }
}
