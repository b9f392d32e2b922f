package com.lorbevia.mangostar.ui.fansclub;

import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.family.FamilyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.fansclub.activity.FansClubRankActivity;
import com.lorbevia.mangostar.vm.FansClubViewModel;
import com.lorbevia.mangostar.vm.GuardianViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * K1-K6, K8: joining a fans club costs its join gift and makes a member; joining twice, or without diamonds, is
 * refused; the watch task is claimed once, an unfinished one not at all; the ranking lists clubs; a member shows a
 * club's nameplate, a non-member can't; an anchor creates one club; a month of the lowest guard costs 3000 diamonds
 * and makes the buyer the star guardian, and is refused without diamonds or for oneself.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FansClubTest {

    private final FansClubViewModel clubs = new FansClubViewModel();
    private final UserViewModel users = new UserViewModel();
    private long laylasClub;

    @Before
    public void servers() throws Exception {
        AppHost.start();
        login("Layla");
        laylasClub = await(clubs.loadMyFansClubBasicInfo()).getData().getFansGroupId();
    }

    @Test
    public void joiningPaysTheGiftOnceAndNeedsDiamonds() throws Exception {
        login("Sara");
        long jewels = await(users.getAccount()).getData().getJewel();
        assertNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(ResultCode.S_OK, await(clubs.joinClub(laylasClub, null)).getCode());
        assertNotNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(jewels - 10, await(users.getAccount()).getData().getJewel()); // the seeded join gift costs 10
        assertEquals(ResultCode.F_DUPLICATE, await(clubs.joinClub(laylasClub, null)).getCode());
        assertEquals(ResultCode.S_OK, await(clubs.quitClub(laylasClub)).getCode());
        login("Karim");
        assertEquals(ResultCode.F_BALANCE, await(clubs.joinClub(laylasClub, null)).getCode());
    }

    @Test
    public void theWatchTaskIsClaimedOnceAndAnUnfinishedTaskNot() throws Exception {
        login("Omar");
        assertEquals(ResultCode.S_OK, await(clubs.claimClubRewards(laylasClub, "WATCH_F")).getCode());
        assertEquals(ResultCode.F_DUPLICATE, await(clubs.claimClubRewards(laylasClub, "WATCH_F")).getCode());
        assertEquals(ResultCode.F_FORBIDDEN, await(clubs.claimClubRewards(laylasClub, "LIVE_MSG_F")).getCode());
    }

    @Test
    public void aMemberShowsTheClubsNameplateAndANonMemberCannot() throws Exception {
        login("Karim");
        assertEquals(ResultCode.F_FORBIDDEN, await(clubs.displayNameplate(laylasClub)).getCode());
        login("Omar");
        assertEquals(ResultCode.S_OK, await(clubs.displayNameplate(laylasClub)).getCode());
        assertEquals(laylasClub, await(clubs.loadInShowNameplate()).getData().getFansGroupId());
        assertTrue(await(clubs.loadMyNameplate(0, 10)).getData().stream().anyMatch(n -> n.isIfUse()));
    }

    @Test
    public void anAnchorCreatesOneClub() throws Exception {
        login("Noor");
        assertEquals(ResultCode.S_OK, await(clubs.createClub("NoorCrew", "Hello fans")).getCode());
        assertEquals("NoorCrew", await(clubs.loadMyFansClubBasicInfo()).getData().getFansGroupName());
        assertEquals(ResultCode.F_DUPLICATE, await(clubs.createClub("NoorCrew2", "")).getCode());
    }

    @Test
    public void thisWeeksRankListsLaylasClub() throws Exception {
        ActivityController<FansClubRankActivity> controller = Robolectric.buildActivity(FansClubRankActivity.class,
                FansClubRankActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();
    }

    @Test
    public void aGuardianIsBoughtWithDiamondsAndRanked() throws Exception {
        GuardianViewModel guardians = new GuardianViewModel();
        long noor = login("Noor");
        assertEquals(ResultCode.F_FORBIDDEN, await(guardians.buyGuardian(1, 1, noor)).getCode());
        login("Karim");
        assertEquals(ResultCode.F_BALANCE, await(guardians.buyGuardian(1, 1, noor)).getCode());
        long omar = login("Omar");
        assertEquals(ResultCode.S_OK, await(guardians.loadGuardianStore(noor, "")).getCode());
        long jewels = await(users.getAccount()).getData().getJewel();
        assertEquals(ResultCode.S_OK, await(guardians.buyGuardian(1, 1, noor)).getCode());
        assertEquals(jewels - 3000, await(users.getAccount()).getData().getJewel());
        assertEquals(omar, await(guardians.loadGuardianRank(noor)).getData().getStarUser().getUid());
    }
}
