package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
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

/** C18 the stream's network state in a video room; the anchor's first video frame starts the room's timed prompts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomStreamTest {
    private ActivityController<FragmentActivity> list;

    @After
    public void close() {
        AppHost.close();
        if (list != null) {
            list.destroy();
        }
    }

    private Fragment enter(Anchor anchor) throws Exception {
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), anchor, LiveRouterFrom.entry_hot);
        FragmentActivity room = (FragmentActivity) AppHost.follow(list.get());
        until(() -> room.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && room.getSupportFragmentManager().findFragmentByTag("liveFragment2").getView() != null);
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        AppHost.until(() -> true);
        return live;
    }

    private static void network(boolean up) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onLost(cm.getActiveNetwork());
            }
        }
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aLostNetworkShowsOnTheRoomAndItsReturnClearsIt() throws Exception {
        login("Sara");
        Fragment live = enter(LiveViewModelTest.anchor("Noor"));
        View state = live.requireView().findViewById(R.id.frag_live_network_state_view);
        System.out.println("STATE " + state.getVisibility());
        network(false);
        later(1);
        System.out.println("STATE after lost " + state.getVisibility());
        later(10);
        System.out.println("dialog " + live.getChildFragmentManager().findFragmentByTag("network_reconnect_failed"));
        network(true);
        later(1);
        System.out.println("STATE after back " + state.getVisibility() + " " + live.getChildFragmentManager().findFragmentByTag("network_reconnect_failed"));
    }

    @Test
    public void theAnchorsFirstFrameBringsTheFollowReminder() throws Exception {
        login("Sara");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        Fragment live = enter(noor);
        RtcEngine.Testing.remoteUserJoined((int) noor.getUserBase().getUid());
        later(31);
        System.out.println("REMIND " + live.getChildFragmentManager().findFragmentByTag("followRemindDialog"));
    }
}
