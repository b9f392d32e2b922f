/*
 * Robolectric tests of how a viewer's video room reacts to network loss and to the anchor's first
 * video frame. enter launches the room from a bare host and waits until the Agora manager is
 * initialized and lists the anchor among its remote users, then returns the live fragment. network
 * calls the app's registered ConnectivityManager callbacks by hand, and later moves the paused
 * main looper's clock forward so timed work fires. close shuts the IM helper, then the host, then
 * the app host.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import io.agora.rtc2.RtcEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * C18 the stream's network state in a video room: the RTC engine's reconnecting, lost and rejoined
 * connection show on the room; the anchor's first video frame starts the room's timed prompts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomStreamTest {
    /**
     * IM helper that the network test connects, so the room's state reflects a lost network while
     * IM stays up; it is closed after every test.
     */
    private final RoomIm im = new RoomIm();
    private ActivityController<FragmentActivity> list;

    @After
    public void close() throws Exception {
        im.close();
        if (list != null) {
            list.destroy();
        }
        AppHost.close();
    }

    /** The viewer's room once its stream is set up. */
    private Fragment enter(Anchor anchor) throws Exception {
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), anchor, LiveRouterFrom.entry_hot);
        FragmentActivity room = (FragmentActivity) AppHost.follow(list.get());
        long uid = anchor.getUserBase().getUid();
        // The stream counts as set up once the RTC manager exists and the anchor's uid, narrowed
        // to the int that Agora uids use, is among its remote users.
        until(() -> AgoraManager.Companion.isInitialized()
                && AgoraManager.getInstance().getRemoteUids().contains((int) uid));
        return room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
    }

    /** The device's network goes away or comes back, as the system tells its listeners. */
    private static void network(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Every callback registered with the shadow ConnectivityManager gets onAvailable or onLost
        // for the active network, as the system would call it; one second of looper time then lets
        // the room react.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onLost(cm.getActiveNetwork());
            }
        }
        later(1);
    }

    private static void later(int seconds) {
        // Runs the main looper's tasks that fall due within the given time and moves its clock
        // forward, so the room's delays and timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int background(View view) {
        // Returns the drawable resource the view's background was created from, which lets the
        // test tell the network-state styles apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aLostNetworkShowsOnTheRoomUntilTheStreamRejoins() throws Exception {
        login("Sara");
        im.connect();
        Fragment live = enter(LiveViewModelTest.anchor("Noor"));
        View state = live.requireView().findViewById(R.id.frag_live_network_state_view);
        assertEquals(View.GONE, state.getVisibility());

        network(false);
        assertEquals(View.VISIBLE, state.getVisibility());
        // With IM connected and only the network down, the state view shows with the bg_tag22
        // background.
        assertEquals("the network is down, IM is not", R.drawable.bg_tag22, background(state));
        // Ten more seconds without network must bring the reconnect-failed dialog, showing its
        // message text, under the live fragment.
        later(10);
        DialogFragment failed = (DialogFragment) live.getChildFragmentManager().findFragmentByTag("network_reconnect_failed");
        assertNotNull(find(failed.getDialog().getWindow().getDecorView(), TextView.class,
                live.getString(R.string.network_reconnect_failed)));

        // Once the network returns, the state view hides and the failure dialog is removed.
        network(true);
        assertEquals(View.GONE, state.getVisibility());
        assertNull(live.getChildFragmentManager().findFragmentByTag("network_reconnect_failed"));
    }

    @Test
    public void theAnchorsFirstVideoFrameBringsTheFollowReminder() throws Exception {
        login("Sara");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        Fragment live = enter(noor);
        // 31 seconds in the room with no anchor video must bring no follow reminder.
        later(31);
        assertNull("nothing before the anchor's video comes", live.getChildFragmentManager().findFragmentByTag("followRemindDialog"));
        // The engine's test hook reports the anchor's uid joining; 31 seconds after that the
        // follow reminder is shown, so its timer counts from the video, not from entering the
        // room.
        RtcEngine.Testing.remoteUserJoined((int) noor.getUserBase().getUid());
        later(31);
        assertNotNull(live.getChildFragmentManager().findFragmentByTag("followRemindDialog"));
    }
}
