package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.widget.LiveFloatingContentView;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** C15: a viewer leaving a live room keeps it going in a floating window; a tap goes back in, closing leaves it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveFloatingTest {
    private final RoomIm im = new RoomIm();
    private ActivityController<FragmentActivity> list;

    @After
    public void close() throws Exception {
        im.close();
        if (list != null) {
            list.destroy();
        }
    }

    private static LiveFloatingContentView floating(FragmentActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LiveFloatingContentView) {
                return (LiveFloatingContentView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aViewerLeavingTheRoomWatchesOnInTheFloatingWindowUntilClosingIt() throws Exception {
        login("Sara");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        long noorUid = noor.getUserBase().getUid();
        im.connect();
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), noor, LiveRouterFrom.entry_hot);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        ActivityController<LivePlayActivity2> room = Robolectric.buildActivity(LivePlayActivity2.class, open).setup();
        until(() -> room.get().getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && AgoraManager.getInstance().getRemoteUids().contains((int) noorUid));

        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        room.pause();
        list.resume();
        room.stop().destroy();
        LiveFloatingContentView window = floating(list.get());
        assertEquals(View.VISIBLE, window.getVisibility());
        // the anchor's video plays in the window
        until(() -> AgoraManager.getInstance().getRemoteUids().contains((int) noorUid));
        assertTrue("the room's channel is still joined", im.reaches(noorUid));

        window.performClick();
        Intent back = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(LivePlayActivity2.class.getName(), back.getComponent().getClassName());
        assertEquals(noorUid, ((Anchor) back.getParcelableExtra("anchor")).getUserBase().getUid());

        ((ViewGroup) window).getChildAt(2).performClick();
        assertNull(floating(list.get()));
        assertFalse("the room's channel is left", im.reaches(noorUid));
    }
}
