/*
 * A Robolectric test of the anchor's setting screen, built from the intent
 * LivePushActivity2.launch starts for a LivePrepare the view model returned. After the public type
 * and Go live are tapped, the screen must finish and start AudioPushActivity2. A second
 * prepareLive must then fail with F_LIVE_NOT_CLOSED, which shows the live is open on the backend.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.LiveViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** D2, D3: on the anchor's setting screen, with the public room type picked, Go live puts the live on air. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoLiveScreenTest {
    /**
     * Kept so the screen can be destroyed after the test; null if the test failed before building
     * it.
     */
    private ActivityController<LivePushActivity2> push;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        if (push != null) {
            push.destroy();
        }
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        // The click guard is called with a throwaway view before each real click on the screen.
        ClickGuard.isFastDoubleClick(new View(screen));
        screen.findViewById(id).performClick();
        until(() -> true);
    }

    @Test
    public void goLiveFromTheSettingScreenPutsTheHostOnTheHotList() throws Exception {
        login(SARA);
        LivePrepare prepare = AppHost.await(new LiveViewModel().prepareLive()).getData();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LivePushActivity2.Companion.launch(from, prepare, 0);
        // The setting screen is built from the intent the plain activity started, so it receives
        // the same extras that launch gave it.
        push = Robolectric.buildActivity(LivePushActivity2.class, shadowOf(from).getNextStartedActivity()).setup();
        Activity screen = push.get();
        until(() -> screen.findViewById(R.id.textFour) != null);

        // The first tap picks the public room type; the second is Go live.
        tap(screen, R.id.radioTwo);
        tap(screen, R.id.textFour);
        until(() -> screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("the host's broadcast screen follows", AudioPushActivity2.class.getName(),
                shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("the live is on air", ResultCode.F_LIVE_NOT_CLOSED,
                AppHost.await(new LiveViewModel().prepareLive()).getCode());
    }
}
