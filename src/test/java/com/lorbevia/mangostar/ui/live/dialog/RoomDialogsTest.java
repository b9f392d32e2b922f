/*
 * Tests of three room dialogs: the follow button in a viewer's room, the anchor's hourly rank, and
 * reporting a user. Each test shows its dialog on a bare host activity built by host(), whose
 * controller is destroyed before AppHost closes. Results are checked against the server through
 * view models, for the follow relation and the hourly ranks, or against the toast that a
 * submission leaves.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.LiveViewModelTest;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** C7 the room's follow button; L2 an anchor's place on the hourly rank and the gap above; C11 reporting a user. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomDialogsTest {

    /**
     * Controller of the latest host; host() overwrites it on each call, and close destroys the one
     * it holds.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void close() {
        if (host != null) {
            host.destroy();
        }
        AppHost.close();
    }

    private FragmentActivity host() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return host.get();
    }

    @Test
    public void theRoomsFollowButtonFollowsTheAnchorAndHides() throws Exception {
        login("Sara");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        FragmentActivity list = host();
        LiveRouter.INSTANCE.enterRoom(list, noor, LiveRouterFrom.entry_hot);
        FragmentActivity room = (FragmentActivity) AppHost.follow(list);
        // Waits until the live fragment is attached and the follow view exists and is visible
        // before clicking it.
        until(() -> room.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && room.findViewById(R.id.frag_live_follow_atv) != null
                && room.findViewById(R.id.frag_live_follow_atv).getVisibility() == View.VISIBLE);
        View follow = room.findViewById(R.id.frag_live_follow_atv);
        LoginScreensTest.click(follow);
        // After the click the button hides, and the server's user info for Noor must show the
        // follow relation.
        until(() -> follow.getVisibility() == View.GONE);
        assertTrue(await(new UserViewModel().getUserInfo(noor.getUserBase().getUid())).getData().getRelation().follow());
    }

    @Test
    public void theAnchorSeesHerHourlyPlaceAndTheGapToTheOneAbove() throws Exception {
        // Each login returns that account's uid; Layla and Karim are the gift targets.
        long layla = login("Layla");
        long karim = login("Karim");
        login("Sara");
        GiftViewModel gifts = new GiftViewModel();
        // Sara's gift 1 to Layla and Omar's larger gift 5 to Karim put Karim above Layla, so Layla
        // has someone ranked above her.
        assertTrue(await(gifts.sendGift2(1, 0, layla, null, 1, false)).isSuccess());
        login("Omar");
        assertTrue(await(gifts.sendGift2(5, 0, karim, null, 1, false)).isSuccess()); // a sports car of 2000
        login("Layla");

        HourRankDialog dialog = HourRankDialog.newInstance(0, true);
        dialog.show(host().getSupportFragmentManager(), "hourRankDialog");
        // Waits until the dialog's rank list holds more than one row.
        until(() -> dialog.getDialog() != null
                && ((RecyclerView) dialog.getDialog().findViewById(R.id.rv_rank)).getAdapter().getItemCount() > 1);
        // The server's own list for the same rank is the reference, and place is Layla's
        // zero-based index in it; if she were missing, get would throw once the index ran past the
        // end.
        List<GiftRank> ranks = await(gifts.loadReceivedGiftHourRanks(0, 30)).getData().getRanks();
        int place = 0;
        while (ranks.get(place).getUser().getUid() != layla) {
            place++;
        }
        Dialog shown = dialog.getDialog();
        assertTrue(place > 0);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_self).getVisibility());
        // The dialog shows the one-based rank and the gap to the entry directly above. For
        // example, with place 1 it shows "2", and the gap is ranks[0].count minus ranks[1].count,
        // formatted by NumberFormatUtil.
        assertEquals(String.valueOf(place + 1), ((TextView) shown.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals(NumberFormatUtil.formatCount(ranks.get(place - 1).getCount() - ranks.get(place).getCount()),
                ((TextView) shown.findViewById(R.id.tv_bean)).getText().toString());
    }

    /**
     * Shows a report dialog for target and waits until its reason list has laid out four rows.
     */
    private static ReportDialog report(FragmentActivity host, long target) throws Exception {
        ReportDialog dialog = ReportDialog.newInstance(target);
        dialog.show(host.getSupportFragmentManager(), "reportDialog");
        until(() -> dialog.getDialog() != null
                && ((RecyclerView) dialog.getDialog().findViewById(R.id.rv_report)).getChildCount() == 4);
        return dialog;
    }

    @Test
    public void aReportNeedsAReasonOrARemarkAndAnUnknownUserIsRefused() throws Exception {
        long karim = login("Karim");
        login("Sara");
        FragmentActivity screen = host();
        ReportDialog dialog = report(screen, karim);
        Dialog shown = dialog.getDialog();
        View submit = shown.findViewById(R.id.tv_submit);
        RecyclerView reasons = shown.findViewById(R.id.rv_report);
        // One tap selects a reason and enables submit, and a second tap deselects it; a remark
        // alone also enables submit. The reason is picked again before submitting.
        reasons.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        reasons.getChildAt(1).performClick();
        assertFalse("a second tap takes the reason back", submit.isEnabled());
        ((EditText) shown.findViewById(R.id.et_remark)).setText("Shouting at viewers");
        assertTrue(submit.isEnabled());
        reasons.getChildAt(1).performClick();
        submit.performClick();
        // An accepted report closes the dialog and leaves an "OK" toast.
        until(() -> !dialog.isAdded());
        assertEquals("OK", ShadowToast.getTextOfLatestToast());

        // A uid that matches no user is refused with "User not found", and the dialog still
        // closes.
        ReportDialog unknown = report(screen, 987654321L);
        ((RecyclerView) unknown.getDialog().findViewById(R.id.rv_report)).getChildAt(0).performClick();
        unknown.getDialog().findViewById(R.id.tv_submit).performClick();
        until(() -> !unknown.isAdded());
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
    }
}
