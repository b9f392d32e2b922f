/*
 * Robolectric tests of the floating window a viewer gets on leaving a video room. `open` starts
 * the room over a plain list activity from the intent LiveRouter fires, and `leave` replays the
 * lifecycle of going back so the window lands on the list's content view. The RoomIm client tells
 * whether the room's channel is still joined. Teardown clears the floating manager, closes the IM
 * client and destroys the list in that order.
 */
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
import com.lorbevia.mangostar.ui.widget.floatingview.LiveFloatingManager;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModel;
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
    /**
     * Test-side IM client: connect joins it, and reaches reports whether a uid's room channel is
     * still joined.
     */
    private final RoomIm im = new RoomIm();
    /**
     * The list screen the room is opened over and the window appears on; replaced by each `open`.
     */
    private ActivityController<FragmentActivity> list;

    @After
    public void close() throws Exception {
        LiveFloatingManager.INSTANCE.clearData(); // a window a failed run left open
        im.close();
        if (list != null) {
            list.destroy();
        }
    }

    /**
     * Looks only at the direct children of the content view and returns the first floating view,
     * or null if there is none.
     */
    private static LiveFloatingContentView floating(FragmentActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LiveFloatingContentView) {
                return (LiveFloatingContentView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap on the room in a list; the room screen opened over it. */
    private ActivityController<LivePlayActivity2> open(Anchor anchor) {
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), anchor, LiveRouterFrom.entry_hot);
        // The room's intent is taken from the list, and the list is paused, before the room screen
        // is built from that intent.
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        list.pause();
        return Robolectric.buildActivity(LivePlayActivity2.class, open).setup();
    }

    /** Back on the room screen, as the system goes back to the list from it. */
    private void leave(ActivityController<LivePlayActivity2> room) {
        // Going back must finish the room; this is asserted before the lifecycle continues.
        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        // The room pauses, the list resumes, and only then does the room stop and get destroyed,
        // so the window is added while the list is in front.
        room.pause();
        list.resume();
        room.stop().destroy();
    }

    @Test
    public void aViewerLeavingTheRoomWatchesOnInTheFloatingWindowUntilClosingIt() throws Exception {
        login("Sara");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        long noorUid = noor.getUserBase().getUid();
        im.connect();
        ActivityController<LivePlayActivity2> room = open(noor);
        // Waits until the room fragment is attached and Agora is set up and sees Noor's uid, so
        // that the leave has a running room to keep.
        until(() -> room.get().getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && AgoraManager.Companion.isInitialized() && AgoraManager.getInstance().getRemoteUids().contains((int) noorUid));

        leave(room);
        LiveFloatingContentView window = floating(list.get());
        assertEquals(View.VISIBLE, window.getVisibility());
        // the anchor's video plays in the window
        until(() -> AgoraManager.getInstance().getRemoteUids().contains((int) noorUid));
        assertTrue("the room's channel is still joined", im.reaches(noorUid));

        // A tap on the window starts LivePlayActivity2 from the list, carrying Noor as the
        // "anchor" extra.
        window.performClick();
        Intent back = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(LivePlayActivity2.class.getName(), back.getComponent().getClassName());
        assertEquals(noorUid, ((Anchor) back.getParcelableExtra("anchor")).getUserBase().getUid());

        ((ViewGroup) window).getChildAt(2).performClick();
        assertNull(floating(list.get()));
        until(() -> !im.reaches(noorUid)); // the room's channel is left (the unsubscription is on its way)
    }

    @Test
    public void aViewerLeavingAnEndedLiveGetsNoFloatingWindow() throws Exception {
        login("Sara");
        // Sara goes live and stops again, so Omar opens a room whose live has already ended.
        long liveId = LiveViewModelTest.goLive(null, 0);
        Anchor sara = LiveViewModelTest.anchor("Sara");
        assertTrue(AppHost.await(new LiveViewModel().stopLive(liveId)).isSuccess());
        login("Omar");
        ActivityController<LivePlayActivity2> room = open(sara);
        until(() -> room.get().getSupportFragmentManager().findFragmentByTag("liveFragment2") != null);

        leave(room);
        AppHost.until(() -> true);
        assertNull(floating(list.get()));
        // Nothing is kept for a later window either.
        assertFalse(LiveFloatingManager.INSTANCE.hasEntryData());
    }
}
