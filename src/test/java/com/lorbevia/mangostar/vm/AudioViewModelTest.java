/*
 * Robolectric tests of party room rules, exercised through AudioViewModel, AudioEmojiViewModel and
 * LiveViewModel against the servers AppHost starts. Before each test, the room's liveId is taken
 * from the first anchor that AnchorService.fetchAudio returns while Yusuf is logged in. Tests then
 * switch accounts with as or yusuf between calls to check which user may do what. Outcomes are
 * compared as ResultCode values through AppHost.code. seats re-reads the seat list after each
 * change, so assertions see the server's state.
 */
package com.lorbevia.mangostar.vm;

import static com.lorbevia.mangostar.AppHost.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveOnConfig;
import com.lorbevia.mangostar.data.model.LiveOption;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** E1-E7, E9, E12, E14, E15: opening a party room, and seats, mic, seat count and emojis of Yusuf's, through the view models. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudioViewModelTest {
    /**
     * Shared by all calls in a test. Its requests act as whichever user storeLogin stored last, so
     * switching login changes who acts.
     */
    private final AudioViewModel vm = new AudioViewModel();
    /**
     * Id of the party room every test acts on, set in partyRoom.
     */
    private long liveId;

    @Before
    public void partyRoom() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+90", "5300000004", "secret004");
        // Uses the first audio anchor on page 0 (page size 20), so every test depends on the
        // seeded room coming first in that list.
        liveId = ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().get(0).getLive().getLiveId();
    }

    /**
     * Logs in and returns that user's uid, so a test can switch actor and keep the id in one line.
     */
    private static long as(String cc, String phone, String pwd) throws InterruptedException {
        AppHost.storeLogin(cc, phone, pwd);
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * Switches back to the host, using the same credentials as partyRoom.
     */
    private static long yusuf() throws InterruptedException {
        return as("+90", "5300000004", "secret004");
    }


    /**
     * Reloads the seat list on every call. In the seeded room, index 1 holds Sara and index 2 is
     * the first free seat.
     */
    private List<PartySeat> seats() throws InterruptedException {
        return AppHost.await(vm.loadSeatList(liveId, true)).getData();
    }

    /**
     * False for an empty list.
     */
    private static boolean has(List<AudioGuest> guests, long uid) {
        return guests.stream().anyMatch(g -> g.getUid() == uid);
    }

    @Test
    public void aListenerAcceptedByTheHostTakesAFreeSeatButNotATakenOneAndLeavesIt() throws Exception {
        // Omar fetches the party info, and the host-side check that follows expects him on the
        // waiting list.
        long omar = as("+966", "500000005", "secret005");
        assertEquals(ResultCode.S_OK, code(vm.fetchPartyInfo(liveId, -1)));
        yusuf();
        assertTrue(has(AppHost.await(vm.getGuestList(liveId)).getData().getWaiting(), omar));
        // The host accepts Omar once. A second accept of the same user must be refused with
        // F_DUPLICATE.
        assertEquals(ResultCode.S_OK, code(vm.updateMicState(liveId, omar)));
        assertEquals(ResultCode.F_DUPLICATE, code(vm.updateMicState(liveId, omar)));

        as("+966", "500000005", "secret005");
        // What the room does on LIVE_RTC_ACCEPT: the first free seat.
        assertEquals(ResultCode.S_OK, code(vm.joinSeat(liveId)));
        // Omar must land on index 2, the first free seat.
        assertEquals(omar, seats().get(2).getUser().getUid());
        // Moving to Sara's taken seat is refused. Moving to free seat 3 must empty seat 2, so one
        // user never holds two seats.
        assertEquals("Sara's seat", ResultCode.F_FORBIDDEN, code(vm.fetchSeatRequest(liveId, 1)));
        assertEquals(ResultCode.S_OK, code(vm.fetchSeatRequest(liveId, 3)));
        List<PartySeat> seats = seats();
        assertEquals(omar, seats.get(3).getUser().getUid());
        assertNull(seats.get(2).getUser());

        // Exiting the room must also free the seat Omar held.
        assertEquals(ResultCode.S_OK, code(vm.exitRoom(liveId)));
        assertNull(seats().get(3).getUser());
    }

    @Test
    public void withAutoInviteAListenerSitsWithoutTheHostUntilBannedFromTheMic() throws Exception {
        // The host turns auto-invite on with 1 before Noor arrives and off with 0 before the ban.
        assertEquals(ResultCode.S_OK, code(vm.changeAutoInvite(1, liveId)));
        long noor = as("+971", "500000003", "secret003");
        assertEquals(ResultCode.S_OK, code(vm.fetchPartyInfo(liveId, -1)));
        // With auto-invite on, Noor takes seat 5 directly, without a host accept.
        assertEquals(ResultCode.S_OK, code(vm.fetchSeatRequest(liveId, 5)));
        assertEquals(noor, seats().get(5).getUser().getUid());

        yusuf();
        assertEquals(ResultCode.S_OK, code(vm.changeAutoInvite(0, liveId)));
        // banGuest must both clear Noor's seat and make her later fetchPartyInfo fail with
        // F_FORBIDDEN.
        assertEquals(ResultCode.S_OK, code(vm.banGuest(liveId, noor)));
        assertNull(seats().get(5).getUser());
        as("+971", "500000003", "secret003");
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.fetchPartyInfo(liveId, -1)));
    }

    @Test
    public void onlyTheHostManagesSeatsMutesAndKicksOthers() throws Exception {
        // Sara's uid is read from seat 1 while the host from setup is still logged in.
        long sara = seats().get(1).getUser().getUid();
        as("+966", "500000005", "secret005");
        // Omar, who is not the host, is refused each host-only action. The seat reads that follow
        // confirm none of them took effect.
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.setSeatState(liveId, true, 2)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.changeSeatNum(liveId, 12)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.removeGuest(liveId, sara)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.setMute(liveId, true, sara)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.getGuestList(liveId)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.kick(liveId, sara)));
        assertEquals(ResultCode.F_FORBIDDEN, code(vm.forbid(liveId, sara)));
        assertEquals(sara, seats().get(1).getUser().getUid());
        assertFalse(seats().get(1).isMute());

        yusuf();
        assertEquals(ResultCode.S_OK, code(vm.setMute(liveId, true, sara)));
        assertTrue(seats().get(1).isMute());
        // This login is Sara herself. She may unmute her own seat, even though only the host could
        // mute it.
        as("+20", "1000000006", "secret006");
        assertEquals("a guest unmutes herself", ResultCode.S_OK, code(vm.setMute(liveId, false, sara)));
        assertFalse(seats().get(1).isMute());
    }

    @Test
    public void theHostChangesTheSeatCountAndLocksASeat() throws Exception {
        // A count of 12 yields 13 entries, and 8 yields 9: the list always holds one entry more
        // than the number passed.
        assertEquals(ResultCode.S_OK, code(vm.changeSeatNum(liveId, 12)));
        assertEquals(13, seats().size());
        assertEquals(ResultCode.S_OK, code(vm.setSeatState(liveId, true, 4)));
        assertTrue(seats().get(4).isLock());

        // After seat 4 is unlocked and the room shrinks to 8, seat 4 must read unlocked and Sara's
        // seat 1 must stay occupied.
        assertEquals(ResultCode.S_OK, code(vm.setSeatState(liveId, false, 4)));
        assertEquals(ResultCode.S_OK, code(vm.changeSeatNum(liveId, 8)));
        List<PartySeat> seats = seats();
        assertEquals(9, seats.size());
        assertFalse(seats.get(4).isLock());
        assertTrue("Sara keeps her seat", seats.get(1).getUser() != null);
    }

    @Test
    public void aHostOpensASecretPartyWithItsBackgroundAndSeatsThatNeedsItsPassword() throws Exception {
        // Sara hosts a party of her own. The last background in the list is picked and must show
        // as in use once the live starts.
        as("+20", "1000000006", "secret006");
        LiveViewModel live = new LiveViewModel();
        List<AudioBackground> backgrounds = AppHost.await(vm.getBackgrounds()).getData();
        long bgId = backgrounds.get(backgrounds.size() - 1).getResourcesId();
        LiveOnConfig config = new LiveOnConfig();
        // startLive takes the stream name that prepareLive hands out, so prepareLive must be
        // called first.
        config.setStreamName(AppHost.await(live.prepareLive()).getData().getStreamName());
        config.setPrivate(true);
        config.setPwd("4321");
        LiveOption option = new LiveOption();
        // Seat mode 11 is read back after entry as the party's max position, also 11.
        option.setSeatMode(11);
        option.setBgId(bgId);
        config.setLiveOption(option);
        long party = AppHost.await(live.startLive(config)).getData().getLiveFull().getLive().getLiveId();
        assertTrue(AppHost.await(vm.getBackgrounds()).getData().stream().anyMatch(b -> b.isUse() && b.getResourcesId() == bgId));

        as("+966", "500000005", "secret005");
        // A wrong password is refused. The right one returns the entry data.
        assertEquals(ResultCode.F_FORBIDDEN, code(live.entryWithPassword(party, "1234")));
        LiveEntryData entry = AppHost.await(live.entryWithPassword(party, "4321")).getData();
        assertEquals(11, entry.getLiveFull().getLiveDetail().getPartyDetail().getMaxPosition());
        as("+20", "1000000006", "secret006");
        // Sara logs in again before stopping, since the party is hers.
        assertEquals(ResultCode.S_OK, code(live.stopLive(party)));
    }

    @Test
    public void anEmojiGoesOnTheSendersOwnSeatAndNotFromTheAudience() throws Exception {
        AudioEmojiViewModel emojis = new AudioEmojiViewModel();
        // The first emoji in the fetched list is used. Only its resource id is sent.
        long emoji = AppHost.await(emojis.fetchEmojis()).getData().get(0).getResourcesId();
        as("+20", "1000000006", "secret006");
        // RoomInputDialog sends -1: the server picks the sender's seat.
        assertEquals(ResultCode.S_OK, code(emojis.sendSeatEmoji(emoji, liveId, -1)));
        as("+966", "500000005", "secret005");
        // The same -1 send is refused for Omar, who has no seat in this room.
        assertEquals(ResultCode.F_FORBIDDEN, code(emojis.sendSeatEmoji(emoji, liveId, -1)));
    }
}
