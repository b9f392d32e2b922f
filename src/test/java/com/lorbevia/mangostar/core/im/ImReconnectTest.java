/*
 * Tests how IM comes back after a loss by driving the whole app through AppHost. Every
 * MqttConnStateEvent is recorded in order, and the newest one counts as the current connection
 * state. launchConnected registers the recorder, launches the main screen and waits for CONNECTED.
 * The tests then stop and start the broker and move the app between background and foreground.
 * Broadcasts of com.im.RECONNECTION are counted from Robolectric's record of the application's
 * broadcasts, which shows whether and how often the foreground reconnect fired.
 */
package com.lorbevia.mangostar.core.im;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent.MqttConnState;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.msg.LiveRemindTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * H2: back in the foreground the app reconnects to IM a second later (ImChecker, the com.im.RECONNECTION broadcast and its
 * receiver) and resyncs what it missed while the broker was down; going back to the background cancels the reconnect.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImReconnectTest {
    /**
     * A CopyOnWriteArrayList, so appends from whatever thread posts the event do not race with
     * reads from the test thread.
     */
    private final List<MqttConnState> states = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onConnection(MqttConnStateEvent event) {
        states.add(event.getState());
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        AppHost.close();
        AppInitializer.release();
    }

    private MqttConnState state() {
        // Null before the first event, otherwise the newest state, so until(...) waits on the
        // latest transition and not on an earlier one.
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    private FragmentActivity launchConnected() throws InterruptedException {
        EventBus.getDefault().register(this);
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        until(() -> state() == MqttConnState.CONNECTED);
        Thread.sleep(200); // the app's subscription is on its way when the connection is reported
        return main;
    }

    private static long reconnectBroadcasts() {
        // Counts every RECONNECTION intent sent since the test began, repeats included; other
        // broadcasts are filtered out.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).filter("com.im.RECONNECTION"::equals).count();
    }

    @Test
    public void backInTheForegroundTheAppReconnectsAndGetsTheNoticeItMissedWhileTheBrokerWasDown() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000001", "secret001");
        // The first account's token is only taken here for goLiveAgain below; the second login
        // makes the other account the one the app runs as.
        String layla = UserManager.getInstance().getUser().getToken();
        AppHost.storeLogin("+966", "500000005", "secret005");
        FragmentActivity main = launchConnected();

        AppHost.stopBroker();
        // lost marks the moment the loss was reported, for the timing below.
        until(() -> state() == MqttConnState.CORRUPTED);
        long lost = System.currentTimeMillis();
        AppHost.toBackground();
        // The live starts while the app is in the background and the broker is down, so the notice
        // asserted at the end is one the app missed.
        LiveRemindTest.goLiveAgain(layla);
        // Paho's own retries come 1, 3, 7 and 15 s after the loss: the broker is back between the third and fourth.
        Thread.sleep(Math.max(0, 8000 - (System.currentTimeMillis() - lost)));
        // Reached about 8 s after the loss. For example, if 1.5 s had already passed the sleep was
        // 6.5 s, and Math.max keeps it at 0 if more than 8 s had gone.
        AppHost.startBroker();
        Thread.sleep(1000); // the backend's IM inbox joins the broker again (it tries every 300 ms)

        // The broker came back about 9 s after the loss, so Paho's 15 s retry is about 6 s off. A
        // reconnect within the 5 s bound must therefore come from the app's own foreground
        // reconnect.
        long back = System.currentTimeMillis();
        AppHost.toForeground();
        until(() -> LiveRemindTest.remind(main) != null && LiveRemindTest.remind(main).getDialog() != null);
        assertTrue("reconnected only by Paho's own retry", System.currentTimeMillis() - back < 5000);
        // One RECONNECTION for the single return to the foreground.
        assertEquals(1, reconnectBroadcasts());
        TextView tips = LiveRemindTest.remind(main).getDialog().findViewById(R.id.tv_live_tips);
        assertEquals("Layla is live now", tips.getText().toString());
    }

    @Test
    public void aQuickReturnToTheBackgroundCancelsTheReconnectAndAConnectedSessionIsLeftAsItIs() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        launchConnected();
        // Background, foreground and background again with no clock advance, so the reconnect
        // scheduled by the foreground step is still pending when the second background step comes.
        AppHost.toBackground();
        AppHost.toForeground();
        AppHost.toBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reconnectBroadcasts());

        // The session is still connected, so the broadcast below must not add any state change to
        // this count.
        int events = states.size();
        AppHost.toForeground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing 1 s runs the reconnect this foreground step scheduled. Had the earlier one not
        // been cancelled, it would fall due in the same second and the count would be 2.
        assertEquals(1, reconnectBroadcasts());
        // Gives any connection attempt started by the broadcast time to report, then runs what it
        // queued on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events, states.size());
    }
}
