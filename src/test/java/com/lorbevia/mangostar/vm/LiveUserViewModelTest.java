/*
 * Checks the per-room profile card and moderation through LiveUserViewModel. The card must show
 * who may forbid and kick. An admin granted by the host may forbid a viewer but not kick the host.
 * A forbidden viewer sees a chat ban on entering the room again and cannot send bullets. Accounts
 * switch through login, and the admin list is read through LiveViewModel.getAdmins.
 */
package com.lorbevia.mangostar.vm;

import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.LiveUserInfo;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** C8, C9, C10: the profile card in a room; forbids and room admins take effect, through LiveUserViewModel. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveUserViewModelTest {
    private final LiveUserViewModel users = new LiveUserViewModel();
    private final LiveViewModel lives = new LiveViewModel();
    private long liveId;
    private long omar;

    /** Sara goes live and Omar watches. */
    @Before
    public void saraLiveWithOmarWatching() throws Exception {
        AppHost.start();
        login(SARA);
        liveId = goLive(null, 0);
        login(OMAR);
        omar = me();
        AppHost.await(lives.entryLive2(liveId));
    }

    @Test
    public void theCardShowsWhoMayForbidAndAForbiddenViewerCannotSendBullets() throws Exception {
        // KARIM's uid comes from the hot list, so anchor throws unless that account is a seeded
        // anchor currently live.
        long karim = anchor("Karim").getUserBase().getUid();
        login(KARIM);
        // Before being made admin, KARIM's card shows no forbid permission, and the forbid call
        // itself is refused.
        assertFalse(AppHost.await(users.loadUserInfo(liveId, omar)).getData().hasForbidPermission());
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(users.forbidUser(liveId, omar)).getCode());
        login(SARA);
        long sara = me();
        LiveUserInfo card = AppHost.await(users.loadUserInfo(liveId, omar)).getData();
        assertEquals("Omar", card.getUserBase().getName());
        assertTrue(card.hasForbidPermission() && card.hasKickPermission());
        AppHost.await(users.setUserAdmin(liveId, karim, true));
        assertTrue(listed(AppHost.await(lives.getAdmins(liveId, 0, 20)).getData(), karim));
        login(KARIM);
        assertEquals(ResultCode.S_OK, AppHost.await(users.forbidUser(liveId, omar)).getCode());
        // Admin rights allow forbidding a viewer, but kicking the host is still refused.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(users.kickUser(liveId, sara)).getCode());
        login(SARA);
        // The forbid made while KARIM was admin must outlast the removal of admin rights, as the
        // viewer's entry below checks.
        AppHost.await(users.setUserAdmin(liveId, karim, false));
        assertFalse(listed(AppHost.await(lives.getAdmins(liveId, 0, 20)).getData(), karim));

        login(OMAR);
        // The ban's end time is compared with the local clock, so it must lie in the future.
        assertTrue(AppHost.await(lives.entryLive2(liveId)).getData().getBanChatEndTime() > System.currentTimeMillis());
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(new BulletViewModel().sendBullet("hi", "normal", liveId, sara)).getCode());
    }
}
