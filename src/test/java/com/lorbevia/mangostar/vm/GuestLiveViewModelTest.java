/*
 * Exercises the guest-on-mic flow of GuestLiveViewModel against the backend that AppHost starts.
 * Before each test the SARA account is live and the OMAR account has entered the room. Each test
 * then calls login to switch accounts, so every call is made by the side that would make it.
 * Outcomes are read from the waiting and connected user lists the calls return, or from their
 * result codes.
 */
package com.lorbevia.mangostar.vm;

import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** C13, D7: a viewer asks to join the host on mic, the host accepts, and either side hangs up, through GuestLiveViewModel. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuestLiveViewModelTest {
    /**
     * One view model serves both accounts: which account acts depends on the last login call, not
     * on this instance.
     */
    private final GuestLiveViewModel guests = new GuestLiveViewModel();
    private long liveId;
    private long omar;

    /** Sara goes live and Omar watches. */
    @Before
    public void saraLiveWithOmarWatching() throws Exception {
        AppHost.start();
        login(SARA);
        liveId = goLive(null, 0);
        login(OMAR);
        // The viewer's uid is kept so that hasOmar can still find this viewer in the host's lists
        // after login switches accounts.
        omar = me();
        AppHost.await(new LiveViewModel().entryLive2(liveId));
    }

    private boolean hasOmar(List<UserBase> users) {
        // A null list counts as not containing the viewer, so an assertTrue fails cleanly instead
        // of throwing.
        return users != null && users.stream().anyMatch(u -> u.getUid() == omar);
    }

    @Test
    public void theHostAcceptsAWaitingViewerWhoThenHangsUp() throws Exception {
        assertTrue(hasOmar(AppHost.await(guests.joinGuestLive(liveId, false)).getData().getWaitingUsers()));
        login(SARA);
        assertTrue(hasOmar(AppHost.await(guests.loadGuests(liveId)).getData().getWaitingUsers()));
        assertTrue(hasOmar(AppHost.await(guests.acceptGuest(liveId, omar)).getData().getConnectedUsers()));
        login(OMAR);
        assertEquals(ResultCode.S_OK, AppHost.await(guests.sayHelloAsGuest(liveId)).getCode());
        assertFalse(hasOmar(AppHost.await(guests.hangupAsGuest(liveId)).getData().getConnectedUsers()));
    }

    @Test
    public void onlyTheHostAcceptsAndOnlyAViewerStillWaiting() throws Exception {
        AppHost.await(guests.joinGuestLive(liveId, false));
        // This is still the viewer's session, so accepting is refused as FORBIDDEN even though a
        // request is waiting.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(guests.acceptGuest(liveId, omar)).getCode());
        assertFalse(hasOmar(AppHost.await(guests.cancelGuestRequest(liveId)).getData().getWaitingUsers()));
        login(SARA);
        // The request was cancelled, so the host's accept and hang-up both find nothing and answer
        // NOT_FOUND.
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(guests.acceptGuest(liveId, omar)).getCode());
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(guests.hangupAsHost(liveId, omar)).getCode());
    }
}
