/*
 * Tests what happens when a party screen is left. The AudioPlayActivity2 screen is built by hand
 * from the intent LiveRouter starts over a plain list activity. The tests can then finish it,
 * resume the list and look for the floating view among the list's content children. Server state
 * is read by posts with a user's token, and the backend's clock is moved forward to test the seat
 * heartbeat. After every test the floating manager is reset, the list destroyed and the app host
 * closed.
 */
package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.post;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.partyRoom;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.seats;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2;
import com.lorbevia.mangostar.ui.widget.AudioFloatingContentView;
import com.lorbevia.mangostar.ui.widget.floatingview.AudioFloatingManager;
import com.lorbevia.mangostar.data.model.PartyRequestState;
import com.lorbevia.mangostar.vm.AudioViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;
import com.lorbevia.mangostar.vm.LiveViewModelTest;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.LiveRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/**
 * E16: Noor, let onto a seat of Yusuf's party, leaves the party screen to play on in the floating window: her seat
 * stays kept by its heartbeat, Yusuf's mute of her seat reaches her there, a tap on the window takes her back to the party,
 * and the window closes when Yusuf ends the party. A listener without a seat who leaves gets no window and is out of
 * the room.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyFloatingTest {
    /**
     * Kept from start() to move the server's clock in the heartbeat check.
     */
    private Backend backend;
    /**
     * Built by open(); close() destroys it when set.
     */
    private ActivityController<FragmentActivity> list;

    @Before
    public void servers() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void close() {
        AudioFloatingManager.INSTANCE.reset(); // a window a failed run left open
        if (list != null) {
            list.destroy();
        }
        AppHost.close();
    }

    /**
     * Scans only the direct children of the content view and returns the first
     * AudioFloatingContentView, or null when no window is attached.
     */
    private static AudioFloatingContentView floating(FragmentActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AudioFloatingContentView) {
                return (AudioFloatingContentView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** The seat of the named user in the party's seat list, as the phone with the token reads it. */
    static JsonObject seatOf(String token, long liveId, String name) {
        JsonArray seats;
        try {
            // I/O errors become UncheckedIOException so this can be called inside until() lambdas,
            // as noorOffline() is.
            seats = post(token, "audio/fetchSeatList", "{\"liveId\":" + liveId + "}").getAsJsonArray("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement seat : seats) {
            // Seats without a user object are empty and skipped; the first seat whose user name
            // matches is returned.
            if (seat.getAsJsonObject().has("user") && seat.getAsJsonObject().getAsJsonObject("user").get("name").getAsString().equals(name)) {
                return seat.getAsJsonObject();
            }
        }
        // An AssertionError fails the test rather than returning null.
        throw new AssertionError(name + " has no seat");
    }

    /** Whether the party's seat list shows Noor's seat as gone quiet, as Yusuf's phone reads it. */
    private static boolean noorOffline(User yusuf, long liveId) {
        return seatOf(yusuf.getToken(), liveId, "Noor").get("offline").getAsBoolean();
    }

    /** The party screen opened over a list, as a tap in the party list opens it. */
    private ActivityController<AudioPlayActivity2> open(Anchor room) {
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), room, LiveRouterFrom.entry_party);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // here and the screen is built from it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Paused as a list covered by the new screen would be.
        list.pause();
        return Robolectric.buildActivity(AudioPlayActivity2.class, open).setup();
    }

    @Test
    public void aListenerWithoutASeatLeavingGetsNoWindowAndIsOutOfTheRoom() throws Exception {
        AppHost.storeLogin("+90", "5300000004", "secret004");
        Anchor room = partyRoom();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        ActivityController<AudioPlayActivity2> party = open(room);
        FragmentActivity shown = party.get();
        until(() -> shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && seats(shown).findSeatIndex(room.getUserBase().getUid()) == 0);
        // The listener must appear in the room's first page of twenty audiences before leaving.
        assertTrue(AppHost.await(new LiveViewModel().getAudiences(room.getLive().getLiveId(), 0, 20)).getData().stream()
                .anyMatch(u -> u.getUser().getUid() == omar));

        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        // The lifecycle runs in the real order: the party pauses, the list resumes, then the party
        // stops and is destroyed; a window would be attached to the list by then.
        party.pause();
        list.resume();
        party.stop().destroy();
        assertNull(floating(list.get()));
        // Leaving removes the listener from the audience list, possibly only after the server's
        // reply, so this polls.
        until(() -> AppHost.await(new LiveViewModel().getAudiences(room.getLive().getLiveId(), 0, 20)).getData().stream()
                .noneMatch(u -> u.getUser().getUid() == omar));
    }

    @Test
    public void aSecondTapOnTheMicWhileWaitingWithdrawsTheSeatRequest() throws Exception {
        AppHost.storeLogin("+90", "5300000004", "secret004");
        User yusuf = UserManager.getInstance().getUser();
        Anchor room = partyRoom();
        AppHost.storeLogin("+971", "500000003", "secret003");
        // The guest's own live is ended first, before joining the party.
        post(UserManager.getInstance().getUser().getToken(), "live/liveOff",
                "{\"liveId\":" + LiveViewModelTest.anchor("Noor").getLive().getLiveId() + "}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.launchConnected();
        ActivityController<AudioPlayActivity2> partyScreen = open(room);
        FragmentActivity shown = partyScreen.get();
        until(() -> shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && seats(shown).findSeatIndex(yusuf.getUid()) == 0);
        Fragment fragment = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // The finally block destroys the screen even when a wait times out.
        try {
            ClickGuard.isFastDoubleClick(new View(shown)); // each tap is a tap of its own, not a double tap
            // The first tap opens AudioApplyDialog, and the tap on its refresh view sends the
            // request that moves the state to WAITING.
            shown.findViewById(R.id.linearLayout3).performClick();
            PartyRoomScreenTest.idle();
            ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("AudioApplyDialog")).getDialog()
                    .findViewById(R.id.refresh).performClick();
            AudioViewModel party = new ViewModelProvider(shown).get(AudioViewModel.class);
            until(() -> party.partyRequestState.getValue() == PartyRequestState.WAITING);
            // Reset again so the second tap counts as its own and not a double tap.
            ClickGuard.isFastDoubleClick(new View(shown));
            shown.findViewById(R.id.linearLayout3).performClick();
            // Tapping while WAITING withdraws the request, returning the state to NONE.
            until(() -> party.partyRequestState.getValue() == PartyRequestState.NONE);
        } finally {
            partyScreen.pause().stop().destroy();
        }
    }

    @Test
    public void aGuestOnASeatPlaysOnInTheFloatingWindowUntilTheHostEndsTheParty() throws Exception {
        AppHost.storeLogin("+90", "5300000004", "secret004");
        User yusuf = UserManager.getInstance().getUser();
        Anchor room = partyRoom();
        long liveId = room.getLive().getLiveId();
        AppHost.storeLogin("+971", "500000003", "secret003");
        User noor = UserManager.getInstance().getUser();
        post(noor.getToken(), "live/liveOff", "{\"liveId\":" + LiveViewModelTest.anchor("Noor").getLive().getLiveId() + "}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost.launchConnected();

        ActivityController<AudioPlayActivity2> party = open(room);
        FragmentActivity shown = party.get();
        until(() -> shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && seats(shown).findSeatIndex(yusuf.getUid()) == 0);
        Fragment fragment = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");

        // Noor asks for a seat and Yusuf lets her on.
        shown.findViewById(R.id.linearLayout3).performClick();
        PartyRoomScreenTest.idle();
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("AudioApplyDialog")).getDialog()
                .findViewById(R.id.refresh).performClick();
        AudioViewModel party2 = new ViewModelProvider(shown).get(AudioViewModel.class);
        until(() -> party2.partyRequestState.getValue() == PartyRequestState.WAITING);
        // The host accepts by the guest's uid; the guest's screen then shows PARTYING and a seat
        // index above the host's 0.
        assertEquals(0, post(yusuf.getToken(), "audio/updateMicState",
                "{\"liveId\":" + liveId + ",\"guestId\":" + noor.getUid() + "}").get("code").getAsInt());
        until(() -> party2.partyRequestState.getValue() == PartyRequestState.PARTYING && seats(shown).findSeatIndex(noor.getUid()) > 0);

        shown.onBackPressed();
        PartyRoomScreenTest.idle();
        // Back opens QuitRoomDialog rather than finishing at once; its second_layout choice is
        // what finishes the screen.
        DialogFragment quit = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("QuitRoomDialog");
        quit.getDialog().findViewById(R.id.second_layout).performClick();
        assertTrue(shown.isFinishing());
        party.pause();
        list.resume();
        party.stop().destroy();
        AudioFloatingContentView window = floating(list.get());
        // With a seat held, leaving attaches the floating window to the list's content.
        assertTrue(window.isShown());

        // Moving the server clock 40 s ahead with no heartbeat sent in that time marks the guest's
        // seat offline.
        backend.passTime(Duration.ofSeconds(40).toMillis());
        assertTrue(noorOffline(yusuf, liveId));
        // Six seconds of main looper time let the floating window's scheduled heartbeat run, which
        // brings the seat back online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        until(() -> !noorOffline(yusuf, liveId));

        assertEquals(0, post(yusuf.getToken(), "audio/setMute",
                "{\"liveId\":" + liveId + ",\"userId\":" + noor.getUid() + ",\"mute\":true}").get("code").getAsInt());
        // The mute reaches the guest on the list screen, as the mic_muted toast.
        until(() -> list.get().getString(R.string.mic_muted).equals(ShadowToast.getTextOfLatestToast()));

        window.performClick();
        // The tap starts AudioPlayActivity2 again with the room's Anchor as the "anchor" extra, so
        // it returns to the same host's party.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioPlayActivity2.class.getName(), back.getComponent().getClassName());
        assertEquals(yusuf.getUid(), ((Anchor) back.getParcelableExtra("anchor")).getUserBase().getUid());

        // Ending the host's live closes the window, so the list's content loses it.
        assertEquals(0, post(yusuf.getToken(), "live/liveOff", "{\"liveId\":" + liveId + "}").get("code").getAsInt());
        until(() -> floating(list.get()) == null);
    }
}
