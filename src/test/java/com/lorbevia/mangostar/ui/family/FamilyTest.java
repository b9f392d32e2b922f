package com.lorbevia.mangostar.ui.family;

import static com.lorbevia.mangostar.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClanTask;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyMemberActivity;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * J2-J10: a clan's page joins it, a second join and the owner's leaving are refused; building a clan costs
 * diamonds and a free name; the sign-in task is claimed from the page once a day; an auditing clan holds a join as
 * a request that the owner approves once, the member list shows the member and the owner removes them; a member's
 * invite lets one join at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyTest {

    private static final Map<String, String[]> ACCOUNTS = Map.of("Layla", new String[]{"+966", "500000001"},
            "Karim", new String[]{"+20", "1000000002"}, "Noor", new String[]{"+971", "500000003"},
            "Omar", new String[]{"+966", "500000005"}, "Sara", new String[]{"+20", "1000000006"});

    private final FamilyViewModel families = new FamilyViewModel();
    private final UserViewModel users = new UserViewModel();

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    /** Logs a seeded account in through the app and gives its uid. */
    public static long login(String name) throws Exception {
        String phone = ACCOUNTS.get(name)[1];
        AppHost.storeLogin(ACCOUNTS.get(name)[0], phone, "secret" + phone.substring(phone.length() - 3));
        return UserManager.getInstance().getUser().getUid();
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private int clanOf(long uid) throws InterruptedException {
        return await(users.getUserInfo(uid)).getData().getUserBase().getClanId();
    }

    @SuppressWarnings("unchecked")
    private static List<String> listed(RecyclerView list) {
        return ((BaseQuickAdapter<Member, ?>) list.getAdapter()).getData().stream()
                .map(member -> member.getUserBase().getName()).collect(Collectors.toList());
    }

    private static ActivityController<MyFamilyActivity> open(int clanId) {
        return Robolectric.buildActivity(MyFamilyActivity.class,
                MyFamilyActivity.createJoinIntent(RuntimeEnvironment.getApplication(), 0, clanId)).setup();
    }

    @Test
    public void theJoinButtonJoinsTheClanOnceAndTheMemberLeaves() throws Exception {
        login("Layla");
        int clanId = UserManager.getInstance().getUser().getClanId();
        assertEquals(ResultCode.F_FORBIDDEN, await(families.quitFamily()).getCode());
        long karim = login("Karim");
        ActivityController<MyFamilyActivity> controller = open(clanId);
        MyFamilyActivity page = controller.get();
        until(() -> AppHost.visibleTexts(page).contains("Desert Stars"));
        page.findViewById(R.id.tv_join).performClick();
        until(() -> UserManager.getInstance().getUser().getClanId() == clanId);
        controller.destroy();

        assertEquals(clanId, clanOf(karim));
        assertEquals(ResultCode.F_DUPLICATE, await(families.joinFamily(clanId)).getCode());
        assertEquals(ResultCode.S_OK, await(families.quitFamily()).getCode());
        assertEquals(0, clanOf(karim));
    }

    @Test
    public void buildingNeedsDiamondsAndAFreeName() throws Exception {
        login("Sara");
        ActivityController<MyFamilyActivity> controller = open(0);
        MyFamilyActivity page = controller.get();
        until(() -> page.findViewById(R.id.btn_create).isShown());
        page.findViewById(R.id.btn_create).performClick();
        until(() -> page.getSupportFragmentManager().findFragmentByTag("clan_failure") != null);
        controller.destroy();

        long omar = login("Omar");
        int clanId = UserManager.getInstance().getUser().getClanId();
        assertEquals(ResultCode.S_OK, await(families.quitFamily()).getCode());
        assertEquals(ResultCode.S_OK, await(families.preBuildClan()).getCode());
        assertEquals(ResultCode.S_OK, await(families.fetchNameplate2()).getCode());
        assertEquals(ResultCode.F_DUPLICATE, await(families.buildFamily("desert stars", "", "", false)).getCode());
        long jewels = await(users.getAccount()).getData().getJewel();
        assertEquals(ResultCode.S_OK, await(families.buildFamily("Oasis", "", "Evening riders", false)).getCode());
        assertEquals("Oasis", await(families.fetchFamilyInfo(clanOf(omar))).getData().getName());
        assertEquals(jewels - 1000, await(users.getAccount()).getData().getJewel());
        assertEquals(ResultCode.S_OK, await(families.quitFamily()).getCode());
        assertEquals(ResultCode.S_OK, await(families.joinFamily(clanId)).getCode());
    }

    @Test
    public void theSignInTaskIsClaimedFromTheClanPageOnce() throws Exception {
        login("Omar");
        ActivityController<MyFamilyActivity> controller = open(UserManager.getInstance().getUser().getClanId());
        MyFamilyActivity page = controller.get();
        RecyclerView tasks = page.findViewById(R.id.rv_tasks);
        until(() -> tasks.getChildCount() > 0);
        tasks.getChildAt(0).findViewById(R.id.tv_get).performClick();
        until(() -> page.getSupportFragmentManager().findFragmentByTag("complate_task_dialog") != null);
        controller.destroy();

        ClanTask sign = await(families.fetchClanTasks2()).getData().getTask().get(0);
        assertEquals("C_SIGN", sign.getType());
        assertEquals(sign.getLimit(), sign.getComplateCount());
        assertEquals(ResultCode.F_DUPLICATE, await(families.receiveClanRewards("C_SIGN")).getCode());
    }

    @Test
    public void theOwnerApprovesARequestSeesTheMemberAndRemovesThem() throws Exception {
        long karim = login("Karim");
        login("Layla");
        int clanId = UserManager.getInstance().getUser().getClanId();
        Family clan = await(families.fetchFamilyInfo(clanId)).getData();
        assertEquals(ResultCode.S_OK, await(families.editFamily(clan.getName(), clan.getHead(), clan.getAnnouncement(), true)).getCode());
        login("Karim");
        assertEquals(ResultCode.S_OK, await(families.joinFamily(clanId)).getCode());
        assertEquals(0, clanOf(karim));

        login("Layla");
        assertTrue(await(families.fetchApplyList2(100, 0)).getData().stream().anyMatch(a -> a.getUserBase().getUid() == karim));
        assertEquals(ResultCode.S_OK, await(families.auditApply(true, karim)).getCode());
        assertEquals(ResultCode.F_NOT_FOUND, await(families.auditApply(true, karim)).getCode());
        assertEquals(clanId, clanOf(karim));
        ActivityController<FamilyMemberActivity> controller = Robolectric.buildActivity(FamilyMemberActivity.class,
                FamilyMemberActivity.createIntent(RuntimeEnvironment.getApplication(), 0, clan.getClanOwnerInfo())).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        until(() -> listed(list).containsAll(List.of("Karim", "Omar")));
        assertTrue(AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();

        assertEquals(ResultCode.S_OK, await(families.removeMember(karim)).getCode());
        assertEquals(0, clanOf(karim));
        long omar = login("Omar");
        assertTrue(await(families.fetchInvite2()).getData().getJumpUrl().contains("inviteId=" + omar));
        login("Karim");
        assertEquals(ResultCode.S_OK, await(families.joinFamilyByInvite(clanId, omar)).getCode());
        assertEquals(clanId, clanOf(karim));
        assertEquals(ResultCode.S_OK, await(families.quitFamily()).getCode());
        login("Layla");
        assertEquals(ResultCode.S_OK, await(families.editFamily(clan.getName(), clan.getHead(), clan.getAnnouncement(), false)).getCode());
        assertFalse(await(families.fetchFamilyInfo(clanId)).getData().isNeedAudit());
    }
}
