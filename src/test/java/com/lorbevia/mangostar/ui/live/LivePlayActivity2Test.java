package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.live.fragment.live.UserLiveFragment;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveUserViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** C1, C10, C9: LiveRouter opens a video room whose UserLiveFragment enters it; a kicked viewer is turned away with the server's message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePlayActivity2Test {

    @After
    public void seedState() throws Exception {
        AppHost.close();
        restore();
    }

    /** A tap on the room in the hot list; the room screen after a second and a half. */
    private static FragmentActivity enterFromTheHotList(Anchor anchor) throws InterruptedException {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveRouter.INSTANCE.enterRoom(list, anchor, LiveRouterFrom.entry_hot);
        FragmentActivity shown = (FragmentActivity) AppHost.follow(list);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    @Test
    public void aViewerEntersFromTheListAndAKickedOneIsTurnedAway() throws Exception {
        AppHost.start();
        login(SARA);
        long liveId = goLive(null, 0);
        Anchor sara = anchor("Sara");
        login(OMAR);
        long omar = me();

        FragmentActivity shown = enterFromTheHotList(sara);
        assertEquals(LivePlayActivity2.class, shown.getClass());
        assertTrue(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") instanceof UserLiveFragment);
        assertTrue(listed(AppHost.await(new LiveViewModel().getAudiences(liveId, 0, 20)).getData(), omar));
        AppHost.close();

        login(SARA);
        AppHost.await(new LiveUserViewModel().kickUser(liveId, omar));
        assertFalse(listed(AppHost.await(new LiveViewModel().getAudiences(liveId, 0, 20)).getData(), omar));
        login(OMAR);
        shown = enterFromTheHotList(sara);
        assertEquals("You were removed from this room", ShadowToast.getTextOfLatestToast());
        assertNull(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2"));
    }
}
