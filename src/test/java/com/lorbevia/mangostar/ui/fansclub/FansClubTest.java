/*
 * Tests fan clubs and guardians, mostly through FansClubViewModel, UserViewModel and
 * GuardianViewModel calls, checking result codes and diamond balances. Before each test Layla logs
 * in and her club's id is read. Each test then logs in as the account it needs and acts on that
 * club or on Noor. One test buys a guardian through the profile screen, its dialog and a confirm
 * dialog, then checks the charge and the rank on the server.
 */
package com.lorbevia.mangostar.ui.fansclub;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.network.api.request.ResultCode.*;
import static com.lorbevia.mangostar.AppHost.code;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.clickOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.fansclub.activity.FansClubRankActivity;
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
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

/** K1-K4, K6, K8: joining once and paid, tasks, ranks, one club per anchor, a guardian bought from a profile with diamonds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FansClubTest {

    private final FansClubViewModel clubs = new FansClubViewModel();
    private final UserViewModel users = new UserViewModel();
    /**
     * Set afresh before each test, since JUnit builds a new instance for each test.
     */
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
        // Null member data means Sara is not yet in the club.
        assertNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(S_OK, code(clubs.joinClub(laylasClub, null)));
        assertNotNull(await(clubs.loadMyFansClubInfo(laylasClub)).getData().getMemberData());
        assertEquals(jewels - 10, await(users.getAccount()).getData().getJewel()); // the seeded join gift costs 10
        // A second join is refused as F_DUPLICATE; Sara then quits, and Karim's join fails for
        // lack of diamonds with F_BALANCE.
        assertEquals(F_DUPLICATE, code(clubs.joinClub(laylasClub, null)));
        assertEquals(S_OK, code(clubs.quitClub(laylasClub)));
        login("Karim");
        assertEquals(F_BALANCE, code(clubs.joinClub(laylasClub, null)));
    }

    @Test
    public void theWatchTaskIsClaimedOnceAndAnUnfinishedTaskNot() throws Exception {
        login("Omar");
        // WATCH_F can be claimed once only; LIVE_MSG_F is refused as F_FORBIDDEN.
        assertEquals(S_OK, code(clubs.claimClubRewards(laylasClub, "WATCH_F")));
        assertEquals(F_DUPLICATE, code(clubs.claimClubRewards(laylasClub, "WATCH_F")));
        assertEquals(F_FORBIDDEN, code(clubs.claimClubRewards(laylasClub, "LIVE_MSG_F")));
    }

    @Test
    public void anAnchorCreatesOneClub() throws Exception {
        login("Noor");
        // Noor's first club is created and reported back by name; a second create is refused as
        // F_DUPLICATE.
        assertEquals(S_OK, code(clubs.createClub("NoorCrew", "Hello fans")));
        assertEquals("NoorCrew", await(clubs.loadMyFansClubBasicInfo()).getData().getFansGroupName());
        assertEquals(F_DUPLICATE, code(clubs.createClub("NoorCrew2", "")));
    }

    @Test
    public void thisWeeksRankListsLaylasClub() throws Exception {
        // Runs as Layla, who logged in before the test; it waits until her name shows on this
        // week's rank page.
        var controller = Robolectric.buildActivity(FansClubRankActivity.class,
                FansClubRankActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();
    }

    @Test
    public void theGuardianButtonOnAProfileBuysAMonthWithDiamondsAndRanksTheBuyer() throws Exception {
        // Noor logs in only to learn her uid; Omar is the buyer.
        long noor = login("Noor");
        long omar = login("Omar");
        long jewels = await(users.getAccount()).getData().getJewel();
        var profile = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.newIntent(RuntimeEnvironment.getApplication(), noor)).setup();
        until(() -> AppHost.visibleTexts(profile.get()).contains("Noor"));
        // The profile's "Guardian" text is tapped to open the dialog, which is then found by its
        // tag.
        AppHost.tap(profile.get(), "Guardian");

        GuardianDialog guardian = (GuardianDialog) profile.get().getSupportFragmentManager().findFragmentByTag("GuardianDialog");
        until(() -> guardian.getDialog() != null && guardian.getDialog().isShowing());
        // Clicking the describe text shows a confirm dialog that is held as a child fragment of
        // the guardian dialog.
        click(guardian.getDialog().findViewById(R.id.tv_describe));
        clickOk((ConfirmDialog) guardian.getChildFragmentManager().findFragmentByTag("guardian_buy_confirm"));
        until(() -> guardian.getDialog() == null); // closed once bought
        // A month costs 3000 diamonds, e.g. 8000 before the purchase leaves 5000.
        assertEquals(jewels - 3000, await(users.getAccount()).getData().getJewel());
        // The buyer, Omar, must now be the top user in Noor's guardian rank.
        assertEquals(omar, await(new GuardianViewModel().loadGuardianRank(noor)).getData().getStarUser().getUid());
        profile.destroy();
    }

    @Test
    public void aGuardianOfYourselfOrWithoutDiamondsIsRefused() throws Exception {
        GuardianViewModel guardians = new GuardianViewModel();
        long noor = login("Noor");
        // Noor buying a guardian for herself is refused as F_FORBIDDEN, and Karim with too few
        // diamonds gets F_BALANCE.
        assertEquals(F_FORBIDDEN, code(guardians.buyGuardian(1, 1, noor)));
        login("Karim");
        assertEquals(F_BALANCE, code(guardians.buyGuardian(1, 1, noor)));
    }
}
