/*
 * Exercises clan features for seeded accounts, some through the activities and most through
 * FamilyViewModel and UserViewModel calls. code() reads a call's result code and await() its
 * returned data. login switches the current account and is also reused by the other test classes.
 * Several tests end by undoing their changes: Karim quits again, Omar rejoins his clan, and Layla
 * turns approval off. Later tests rely on that seeded membership, for example Layla's clan.
 */
package com.lorbevia.mangostar.ui.family;

import static com.lorbevia.mangostar.AppHost.code;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.network.api.request.ResultCode.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ClanTask;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyEditActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyMemberActivity;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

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

/** J2-J10: joining once, leaving, building, a new medal from the edit screen, the sign-in task, requests approved once, members, removal, invites. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyTest {

    /**
     * Maps each seeded name to its country code and phone number, in that order.
     */
    private static final Map<String, String[]> ACCOUNTS = Map.of("Layla", new String[]{"+966", "500000001"},
            "Karim", new String[]{"+20", "1000000002"}, "Noor", new String[]{"+971", "500000003"},
            "Omar", new String[]{"+966", "500000005"}, "Sara", new String[]{"+20", "1000000006"});

    /**
     * JUnit builds a new instance for each test, so each test gets its own view models; they act
     * for whichever account login last stored.
     */
    private final FamilyViewModel families = new FamilyViewModel();
    private final UserViewModel users = new UserViewModel();

    /** Starts the servers, logs a seeded account in through the app and gives its uid. */
    public static long login(String name) throws Exception {
        // The password is built from the phone's last three digits, so "500000001" signs in with
        // "secret001"; the uid is read back from UserManager after the stored login.
        AppHost.start();
        String phone = ACCOUNTS.get(name)[1];
        AppHost.storeLogin(ACCOUNTS.get(name)[0], phone, "secret" + phone.substring(phone.length() - 3));
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * Asks the server rather than the cached user; the tests read 0 as having no clan.
     */
    private int clanOf(long uid) throws InterruptedException {
        return await(users.getUserInfo(uid)).getData().getUserBase().getClanId();
    }

    /**
     * Returns member names from the adapter's data, not from laid-out rows, so members scrolled
     * off screen still count.
     */
    @SuppressWarnings("unchecked")
    private static List<String> listed(RecyclerView list) {
        return ((BaseQuickAdapter<Member, ?>) list.getAdapter()).getData().stream()
                .map(member -> member.getUserBase().getName()).collect(Collectors.toList());
    }

    /**
     * Opens the clan page for the given clan id; open(0) is used for a user without a clan, where
     * the create button shows.
     */
    private static ActivityController<MyFamilyActivity> open(int clanId) {
        return Robolectric.buildActivity(MyFamilyActivity.class,
                MyFamilyActivity.createJoinIntent(RuntimeEnvironment.getApplication(), 0, clanId)).setup();
    }

    @Test
    public void theJoinButtonJoinsTheClanOnceAndTheMemberLeaves() throws Exception {
        login("Layla");
        int clanId = UserManager.getInstance().getUser().getClanId();
        // Layla's quit is refused with F_FORBIDDEN; the clan id read here is hers, and it is kept
        // after the switch to Karim.
        assertEquals(F_FORBIDDEN, code(families.quitFamily()));
        long karim = login("Karim");
        var controller = open(clanId);
        MyFamilyActivity page = controller.get();
        until(() -> AppHost.visibleTexts(page).contains("Desert Stars"));
        page.findViewById(R.id.tv_join).performClick();
        // Polls the cached user until the join click has updated its clan id.
        until(() -> UserManager.getInstance().getUser().getClanId() == clanId);
        controller.destroy();

        assertEquals(clanId, clanOf(karim));
        // A second join of the same clan gives F_DUPLICATE; quitting then returns Karim to clan 0,
        // as seeded.
        assertEquals(F_DUPLICATE, code(families.joinFamily(clanId)));
        assertEquals(S_OK, code(families.quitFamily()));
        assertEquals(0, clanOf(karim));
    }

    @Test
    public void buildingNeedsDiamondsAndAFreeName() throws Exception {
        login("Sara");
        var controller = open(0);
        MyFamilyActivity page = controller.get();
        until(() -> page.findViewById(R.id.btn_create).isShown());
        page.findViewById(R.id.btn_create).performClick();
        // Sara's create click ends in the fragment tagged clan_failure rather than a new clan.
        until(() -> page.getSupportFragmentManager().findFragmentByTag("clan_failure") != null);
        controller.destroy();

        long omar = login("Omar");
        int clanId = UserManager.getInstance().getUser().getClanId();
        // Omar has to leave his clan before building one; his old clan id is kept so he can rejoin
        // at the end.
        assertEquals(S_OK, code(families.quitFamily()));
        assertEquals(S_OK, code(families.preBuildClan()));
        assertEquals(S_OK, code(families.fetchNameplate2()));
        // "desert stars" clashes with the existing "Desert Stars", so the name check ignores case.
        assertEquals(F_DUPLICATE, code(families.buildFamily("desert stars", "", "", false, "")));
        long jewels = await(users.getAccount()).getData().getJewel();
        assertEquals(S_OK, code(families.buildFamily("Oasis", "", "Evening riders", false, "")));
        assertEquals("Oasis", await(families.fetchFamilyInfo(clanOf(omar))).getData().getName());
        // Building costs 1000 diamonds: a balance of 5000 before building must read 4000
        // afterwards.
        assertEquals(jewels - 1000, await(users.getAccount()).getData().getJewel());
        // Omar leaves the new clan and rejoins his seeded one so that later tests find him there.
        assertEquals(S_OK, code(families.quitFamily()));
        assertEquals(S_OK, code(families.joinFamily(clanId)));
    }

    @Test
    public void theOwnerGivesHerClanANewMedalOnTheEditScreen() throws Exception {
        login("Layla");
        var controller = Robolectric.buildActivity(FamilyEditActivity.class,
                FamilyEditActivity.createIntent(RuntimeEnvironment.getApplication(), FamilyEditActivity.MODE_EDIT)).setup();
        FamilyEditActivity edit = controller.get();
        EditText name = edit.findViewById(R.id.et_name);
        // Waiting for the loaded name ensures the form holds the clan's current data before only
        // the medal is changed and submitted.
        until(() -> "Desert Stars".equals(name.getText().toString()));
        ((EditText) edit.findViewById(R.id.et_medal)).setText("DST");
        edit.findViewById(R.id.tv_submit).performClick();
        int clanId = UserManager.getInstance().getUser().getClanId();
        // Submitting is asynchronous, so the server is polled until it reports the new nameplate.
        until(() -> "DST".equals(await(families.fetchFamilyInfo(clanId)).getData().getNameplate()));
        controller.destroy();
    }

    @Test
    public void theSignInTaskIsClaimedFromTheClanPageOnce() throws Exception {
        login("Omar");
        var controller = open(UserManager.getInstance().getUser().getClanId());
        MyFamilyActivity page = controller.get();
        RecyclerView tasks = page.findViewById(R.id.rv_tasks);
        until(() -> tasks.getChildCount() > 0);
        // Claims the first task row's reward through its get button; the dialog tag below marks
        // success.
        tasks.getChildAt(0).findViewById(R.id.tv_get).performClick();
        until(() -> page.getSupportFragmentManager().findFragmentByTag("complate_task_dialog") != null);
        controller.destroy();

        ClanTask sign = await(families.fetchClanTasks2()).getData().getTask().get(0);
        assertEquals("C_SIGN", sign.getType());
        // After the claim the first task is C_SIGN, and its completed count has reached its limit,
        // so a second claim is refused as F_DUPLICATE.
        assertEquals(sign.getLimit(), sign.getComplateCount());
        assertEquals(F_DUPLICATE, code(families.receiveClanRewards("C_SIGN")));
    }

    @Test
    public void theOwnerApprovesARequestSeesTheMemberAndRemovesThem() throws Exception {
        // Karim logs in first only to learn his uid; Layla then acts as owner.
        long karim = login("Karim");
        login("Layla");
        int clanId = UserManager.getInstance().getUser().getClanId();
        Family clan = await(families.fetchFamilyInfo(clanId)).getData();
        // Turns approval on while resending the other fields unchanged, so that a join becomes a
        // request.
        assertEquals(S_OK, code(families.editFamily(clan.getName(), clan.getHead(), clan.getAnnouncement(), true, clan.getNameplate())));
        login("Karim");
        assertEquals(S_OK, code(families.joinFamily(clanId)));
        // The join succeeds but only files a request: Karim still has clan 0 until Layla approves
        // it.
        assertEquals(0, clanOf(karim));

        login("Layla");
        assertTrue(await(families.fetchApplyList2(100, 0)).getData().stream().anyMatch(a -> a.getUserBase().getUid() == karim));
        assertEquals(S_OK, code(families.auditApply(true, karim)));
        // Approval consumes the request, so approving it again gives F_NOT_FOUND.
        assertEquals(F_NOT_FOUND, code(families.auditApply(true, karim)));
        assertEquals(clanId, clanOf(karim));
        var controller = Robolectric.buildActivity(FamilyMemberActivity.class,
                FamilyMemberActivity.createIntent(RuntimeEnvironment.getApplication(), 0, clan.getClanOwnerInfo())).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Members are checked in the adapter's data, while Layla is checked among the visible
        // texts.
        until(() -> listed(list).containsAll(List.of("Karim", "Omar")));
        assertTrue(AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();

        // Removal returns Karim to clan 0.
        assertEquals(S_OK, code(families.removeMember(karim)));
        assertEquals(0, clanOf(karim));
        long omar = login("Omar");
        // The invite link carries the inviter's uid as inviteId.
        assertTrue(await(families.fetchInvite2()).getData().getJumpUrl().contains("inviteId=" + omar));
        login("Karim");
        // Joining by Omar's invite takes effect at once, even though approval is still on.
        assertEquals(S_OK, code(families.joinFamilyByInvite(clanId, omar)));
        assertEquals(clanId, clanOf(karim));
        // Restores the seeded state: Karim leaves, and Layla turns approval off again with her
        // other fields unchanged.
        assertEquals(S_OK, code(families.quitFamily()));
        login("Layla");
        assertEquals(S_OK, code(families.editFamily(clan.getName(), clan.getHead(), clan.getAnnouncement(), false, clan.getNameplate())));
        assertFalse(await(families.fetchFamilyInfo(clanId)).getData().isNeedAudit());
    }
}
