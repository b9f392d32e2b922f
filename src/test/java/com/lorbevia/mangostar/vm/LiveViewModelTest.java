/*
 * Holds the account constants and helpers that the other view-model tests import statically, plus
 * tests for preparing, starting and stopping a live and for the room's web options and
 * watch-report interval. goLive chains prepareLive into startLive through the stream name that
 * prepare returns. anchor finds seeded live anchors through the AnchorService hot list. login and
 * me switch to an account and read the current one.
 */
package com.lorbevia.mangostar.vm;

import static org.junit.Assert.*;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveOnConfig;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.UserRelation;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** D1, D3, D9, C19, C16, C21: going live and ending it with its summary; web options and watch reports in a room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveViewModelTest {
    /**
     * Each account holds country code, number and password, in the order login passes them to
     * AppHost.storeLogin.
     */
    public static final String[] OMAR = {"+966", "500000005", "secret005"};
    public static final String[] SARA = {"+20", "1000000006", "secret006"};
    public static final String[] LAYLA = {"+966", "500000001", "secret001"};
    public static final String[] KARIM = {"+20", "1000000002", "secret002"};

    /**
     * Calls made after this one act as the given account, so tests call it before every change of
     * actor.
     */
    public static void login(String[] account) throws InterruptedException {
        AppHost.storeLogin(account[0], account[1], account[2]);
    }

    public static long me() {
        // Returns the uid of whichever account last logged in.
        return UserManager.getInstance().getUser().getUid();
    }

    public static boolean listed(List<UserRelation> users, long uid) {
        // Matches on the nested user's uid. A null list throws rather than answering false.
        return users.stream().anyMatch(u -> u.getUser().getUid() == uid);
    }

    /** The seeded anchor of that name as the hot list shows it. */
    public static Anchor anchor(String name) throws Exception {
        // Only the page asked for with PageParam(0, 50) is searched, so an anchor not in it is
        // reported as not live.
        for (Anchor anchor : ServiceFactory.create(AnchorService.class)
                .fetchHot(new BaseParam<>(new PageParam(0, 50))).execute().body().getData().getAnchors()) {
            if (name.equals(anchor.getUserBase().getName())) {
                return anchor;
            }
        }
        // The failure carries the anchor's name instead of returning null to the caller.
        throw new AssertionError(name + " is not live");
    }

    /** The logged-in user goes live; a password or a ticket price makes the room private. */
    public static long goLive(String pwd, long price) throws Exception {
        LiveViewModel vm = new LiveViewModel();
        LiveOnConfig config = new LiveOnConfig();
        // The stream name comes from prepareLive for the same logged-in account and is handed to
        // startLive in the config.
        config.setStreamName(AppHost.await(vm.prepareLive()).getData().getStreamName());
        config.setTitle("Test show");
        // The room is private when a password is given or the price is positive. For example,
        // goLive(null, 0) makes a public room and goLive(null, 5) a private one.
        config.setPrivate(pwd != null || price > 0);
        config.setPwd(pwd);
        config.setPrice(price);
        // The price per period is always zero here.
        config.setPriceInPeriod(0L);
        ApiResult<LiveEntryData> on = AppHost.await(vm.startLive(config));
        // The server's message becomes the assertion message, so a failed start shows its reason.
        assertEquals(on.getMessage(), ResultCode.S_OK, on.getCode());
        // The returned lid is the room id that tests enter, stop and match against.
        return on.getData().getLid();
    }

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @Test
    public void prepareGivesAStreamAndAHostStillOnAirIsSentBackToTheOpenLive() throws Exception {
        login(SARA);
        assertTrue(AppHost.await(new LiveViewModel().prepareLive()).getData().getStreamName().length() > 0);
        login(LAYLA);
        ApiResult<LivePrepare> busy = AppHost.await(new LiveViewModel().prepareLive());
        // LAYLA is still on air as a seeded anchor, so prepare answers LIVE_NOT_CLOSED. It also
        // returns the open live's lid, which must match the one in the hot list.
        assertEquals(ResultCode.F_LIVE_NOT_CLOSED, busy.getCode());
        assertEquals(anchor("Layla").getLive().getLiveId(), busy.getData().getLid());
    }

    @Test
    public void endingALiveGivesTheHostTheSummaryAndViewersTheEndedRoom() throws Exception {
        login(SARA);
        long liveId = goLive(null, 0);
        assertEquals(liveId, anchor("Sara").getLive().getLiveId());
        login(OMAR);
        LiveViewModel vm = new LiveViewModel();
        AppHost.await(vm.entryLive2(liveId));
        // A viewer trying to stop the host's live is refused.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(vm.stopLive(liveId)).getCode());

        login(SARA);
        // The same view model is reused after the switch back. Stopping as the host returns the
        // ended room with its summary.
        LiveEntryData off = AppHost.await(vm.stopLive(liveId)).getData();
        assertTrue(off.getLiveFull().getLiveDetail().getStopTime() > 0);
        // The summary's audience count is 1, the single viewer who entered.
        assertEquals(1L, off.getLiveFull().getLive().getAudienceCount());
        login(OMAR);
        assertTrue(AppHost.await(vm.entryLive2(liveId)).getData().getLiveFull().getLiveDetail().getStopTime() > 0);
    }

    @Test
    public void aViewerGetsTheRoomsWebOptionsAndTheSecondsToTheNextWatchReport() throws Exception {
        Anchor layla = anchor("Layla");
        login(OMAR);
        List<WebOption> options = AppHost.await(new LiveViewModel().getMoreOptions()).getData();
        // The first option's link must be a mangolive halfview link wrapping an http URL.
        assertTrue(options.get(0).getMangoUrl().startsWith("mangolive://halfview?url=http"));
        long interval = AppHost.await(new TaskViewModel().loadTaskWatch(layla.getLive().getLiveId(),
                layla.getUserBase().getUid(), 0, 0, true)).getData().getInterval();
        // The interval is in seconds and must lie between 1 and 300 (5 * 60). Its value is the
        // failure message.
        assertTrue(String.valueOf(interval), interval > 0 && interval <= 5 * 60);
    }
}
