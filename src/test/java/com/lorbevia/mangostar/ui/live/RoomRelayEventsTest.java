/*
 * Tests that a viewer's room reacts to server events carried by the IM relay: gifts that other
 * accounts post to the server, and the host ending her live. Setup logs each test account in once
 * to keep its token, then leaves Sara logged in as the watching viewer and fetches Layla's live
 * anchor. After that, the other accounts act only through AppHost.post with their tokens, so the
 * app's session stays Sara's. The token helper is also used by other test classes.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.live.fragment.livefinish.UserLiveFinishFragment;
import com.lorbevia.mangostar.util.LiveRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * F6 through the IM relay: a viewer's room shows the gift another viewer sent there. Then what the room is told: nothing
 * of a gift the backend refuses, and the end of the live when its host ends it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomRelayEventsTest {
    /**
     * Session tokens of the accounts that act through the server, outside the app.
     */
    private String omar;
    private String karim;
    private String layla;
    private Anchor laylaLive;

    @Before
    public void tokens() throws Exception {
        AppHost.start();
        // Each login replaces the app's user, so every token is taken first and Sara logs in last.
        omar = token(OMAR);
        karim = token(KARIM);
        layla = token(LAYLA);
        login(SARA);
        laylaLive = anchor("Layla");
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /**
     * Logs the account in and returns the token the user manager then holds; the app stays logged
     * in as that account afterwards.
     */
    static String token(String[] account) throws InterruptedException {
        login(account);
        return UserManager.getInstance().getUser().getToken();
    }

    /** The logged-in viewer enters the anchor's room from the main screen, once the app's IM session runs. */
    static FragmentActivity watch(Anchor anchor) throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launchConnected();
        LiveRouter.INSTANCE.enterRoom(main, anchor, LiveRouterFrom.entry_hot);
        FragmentActivity room = (FragmentActivity) AppHost.follow(main);
        // The paused looper does not advance on its own. Thirty rounds of a 50 ms sleep plus an
        // idle, about 1.5 seconds in all, let background work post its results and the room settle
        // before a test acts.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return room;
    }

    /**
     * Request body for gift/sendGift: two of giftId into Layla's current live, aimed at her uid,
     * which is why the room is expected to show "x2".
     */
    private String gift(long giftId) {
        return "{\"giftId\":" + giftId + ",\"liveId\":" + laylaLive.getLive().getLiveId() + ",\"targetUid\":"
                + laylaLive.getUserBase().getUid() + ",\"count\":2}";
    }

    /**
     * True when a single visible text contains every part; the parts must all fall in the same
     * text, so "Omar" and "sent Crown" in separate views do not match.
     */
    private static boolean shows(FragmentActivity room, String... parts) {
        return AppHost.visibleTexts(room).stream().anyMatch(t -> {
            for (String part : parts) {
                if (!t.contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void omarsGiftInLaylasRoomShowsOnSarasScreen() throws Exception {
        FragmentActivity room = watch(laylaLive);

        // Omar's gift 4 is accepted with code 0 and must reach Sara's room as one line naming
        // Omar, the Crown and the count 2.
        assertEquals(0, AppHost.post(omar, "gift/sendGift", gift(4)).get("code").getAsInt());
        until(() -> shows(room, "Omar", "sent Crown", "x2"));
    }

    @Test
    public void aRefusedGiftShowsNothingAndTheHostEndingHerLiveEndsTheRoom() throws Exception {
        FragmentActivity room = watch(laylaLive);

        // Karim's send must fail with a nonzero code; the assertion message gives the expected
        // reason.
        assertNotEquals("Karim has no diamonds", 0, AppHost.post(karim, "gift/sendGift", gift(1)).get("code").getAsInt());
        AppHost.post(omar, "gift/sendGift", gift(4));
        // Waiting for Omar's gift, which was sent after Karim's, gives the relay time to deliver
        // events, so the check that nothing names Karim is not run too early.
        until(() -> shows(room, "Omar", "sent Crown"));
        assertFalse(shows(room, "Karim"));

        // Layla ends her live with her own token; the room's live fragment must then hold a
        // UserLiveFinishFragment among its children.
        assertEquals(0, AppHost.post(layla, "live/liveOff", "{\"liveId\":" + laylaLive.getLive().getLiveId() + "}")
                .get("code").getAsInt());
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        until(() -> live.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserLiveFinishFragment));
    }
}
