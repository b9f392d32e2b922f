/*
 * Robolectric tests of the party room's one-time guides. Each test logs in with
 * PartyRoomScreenTest's helpers, opens the room with enter() and waits for the guide text, taps
 * through the guide, then closes every screen with closeAll() and enters again to check that no
 * guide comes back. The listener test also reads the seat and join flags that NewFunctionRepo
 * stores. The go-live test reuses PartyRevenueShareTest.settingScreen() to reach the party tab.
 * Closing before the second entry is needed so that the room is rebuilt from a new view tree.
 */
package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.enter;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.login;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.partyRoom;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * E18: on a listener's first visit to a party the seat guide points at a seat, Next leads to the join guide, and
 * after Got it neither shows again on the next visit; the host's first visit shows the room info guide once, and the
 * go-live screen's party tab shows its revenue-split guide until OK.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyGuideTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        // Destroys the room screens and the party list activities that enter() built, so no screen
        // from this test is still open when the next one starts.
        PartyRoomScreenTest.closeAll();
    }

    /**
     * Finds the guide overlay anywhere in the screen's view tree; a null result is how these tests
     * tell that a guide was dismissed or never shown.
     */
    private static AudioRoomGuiView guide(FragmentActivity shown) {
        return AppHost.find(shown.getWindow().getDecorView(), AudioRoomGuiView.class, null);
    }

    @Test
    public void aListenersSeatAndJoinGuidesShowOnTheFirstVisitOnly() throws Exception {
        login("+90", "5300000004", "secret004");
        Anchor room = partyRoom();
        // partyRoom() was fetched while the first account was logged in; this second login makes
        // another account the current user, and that account enters as a listener.
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enter(room);
        // The guide appears only after the room loads, so the test polls for its text instead of
        // asserting straight away.
        until(() -> AppHost.visibleTexts(shown).contains("Tap a free seat to sit on it"));
        AppHost.tap(shown, "Next");
        assertTrue(AppHost.visibleTexts(shown).contains("Tap here to ask for a seat"));
        AppHost.tap(shown, "Got it");
        assertNull(guide(shown));
        // Got it must have cleared both the seat flag and the join flag stored by NewFunctionRepo;
        // if either still reads true, the test fails.
        assertFalse(new NewFunctionRepo().getClickSeatGuide() || new NewFunctionRepo().getClickJoinGuide());
        PartyRoomScreenTest.closeAll();

        FragmentActivity again = enter(room);
        // The seat view must be present, which shows the room did load, before a null guide can
        // count as the guide being skipped.
        assertNotNull(PartyRoomScreenTest.seats(again));
        assertNull(guide(again));
    }

    @Test
    public void theHostsRoomInfoGuideShowsOnce() throws Exception {
        login("+90", "5300000004", "secret004");
        // Grants audio recording before the host enters his own room, as the other host tests in
        // these files do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Anchor room = partyRoom();
        FragmentActivity shown = enter(room);
        until(() -> AppHost.visibleTexts(shown).contains("Tap the room name to set the room's info"));
        AppHost.tap(shown, "OK");
        assertNull(guide(shown));
        PartyRoomScreenTest.closeAll();

        // A fresh entry right after OK must find no guide view at all.
        assertNull(guide(enter(room)));
    }

    @Test
    public void theGoLiveRevenueSplitGuideShowsUntilOk() throws Exception {
        login("+20", "1000000006", "secret006");
        ActivityController<LivePushActivity2> push = PartyRevenueShareTest.settingScreen();
        View ok = push.get().findViewById(R.id.viewstub_audio_live_guide_text1);
        // The guide text shows only after setup finishes, so its visibility is polled.
        until(ok::isShown);
        ok.performClick();
        assertFalse(ok.isShown());
        // Destroys the first go-live screen before the second is built, so only one is alive at
        // the check.
        push.destroy();

        push = PartyRevenueShareTest.settingScreen();
        // Runs the queued main-looper work, so a guide that would appear late has had its chance
        // before the assertion.
        PartyRoomScreenTest.idle();
        assertFalse(push.get().findViewById(R.id.viewstub_audio_live_guide_text1).isShown());
        push.destroy();
    }
}
