package com.lorbevia.mangostar.ui.fansclub;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.network.api.request.ResultCode.*;
import static com.lorbevia.mangostar.AppHost.code;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorbevia.mangostar.AppHost;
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
import org.robolectric.annotation.LooperMode;

/** K1-K4, K6, K8: joining once and paid, tasks, ranks, one club per anchor, guardians bought with diamonds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FansClubTest {

    private final FansClubViewModel clubs = new FansClubViewModel();
    private final UserViewModel users = new UserViewModel();
    private long laylasClub;

    @Before
    public void servers() throws Exception {
        login("Layla");
        laylasClub = await(clubs.loadMyFansClubBasicInfo()).getData().getFansGroupId();
    }

    @Test
    public void joiningPaysTheGiftOnceAndNeedsDiamonds() throws Exception {
        login("Sara");
        long jewels = await(users.getAccount()).getData().getJewel();
        assertNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(S_OK, code(clubs.joinClub(laylasClub, null)));
        assertNotNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(jewels - 10, await(users.getAccount()).getData().getJewel()); // the seeded join gift costs 10
        assertEquals(F_DUPLICATE, code(clubs.joinClub(laylasClub, null)));
        assertEquals(S_OK, code(clubs.quitClub(laylasClub)));
        login("Karim");
        assertEquals(F_BALANCE, code(clubs.joinClub(laylasClub, null)));
    }

    @Test
    public void theWatchTaskIsClaimedOnceAndAnUnfinishedTaskNot() throws Exception {
        login("Omar");
        assertEquals(S_OK, code(clubs.claimClubRewards(laylasClub, "WATCH_F")));
        assertEquals(F_DUPLICATE, code(clubs.claimClubRewards(laylasClub, "WATCH_F")));
        assertEquals(F_FORBIDDEN, code(clubs.claimClubRewards(laylasClub, "LIVE_MSG_F")));
    }

    @Test
    public void anAnchorCreatesOneClub() throws Exception {
        login("Noor");
        assertEquals(S_OK, code(clubs.createClub("NoorCrew", "Hello fans")));
        assertEquals("NoorCrew", await(clubs.loadMyFansClubBasicInfo()).getData().getFansGroupName());
        assertEquals(F_DUPLICATE, code(clubs.createClub("NoorCrew2", "")));
    }

    @Test
    public void thisWeeksRankListsLaylasClub() throws Exception {
        var controller = Robolectric.buildActivity(FansClubRankActivity.class,
                FansClubRankActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();
    }

    @Test
    public void aGuardianIsBoughtWithDiamondsAndRanked() throws Exception {
        GuardianViewModel guardians = new GuardianViewModel();
        long noor = login("Noor");
        assertEquals(F_FORBIDDEN, code(guardians.buyGuardian(1, 1, noor)));
        login("Karim");
        assertEquals(F_BALANCE, code(guardians.buyGuardian(1, 1, noor)));
        long omar = login("Omar");
        assertEquals(S_OK, code(guardians.loadGuardianStore(noor, "")));
        long jewels = await(users.getAccount()).getData().getJewel();
        assertEquals(S_OK, code(guardians.buyGuardian(1, 1, noor)));
        assertEquals(jewels - 3000, await(users.getAccount()).getData().getJewel());
        assertEquals(omar, await(guardians.loadGuardianRank(noor)).getData().getStarUser().getUid());
    }
}
