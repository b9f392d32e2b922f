/*
 * Test of the Rank tab in a room's audience sheet. Omar and then Sara each send Noor one gift, so
 * Omar, with the larger gift, takes first place, Sara second, and the third place stays empty. The
 * test enters Noor's room, opens the audience dialog from the viewer-count view, switches to Rank
 * and reads the three-place header. It then taps places to check which of them open a profile.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** L4: a room's contribution rank lists who gave its anchor most, and a tap opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudienceRankTest {
    /**
     * Controller of the host activity; close destroys it after AppHost closes.
     */
    private ActivityController<FragmentActivity> list;

    @After
    public void close() {
        AppHost.close();
        if (list != null) {
            list.destroy();
        }
    }

    @Test
    public void theRankTabListsTheRoomsTopGiversAndOpensTheirProfile() throws Exception {
        // Omar's uid is kept to check the profile intent at the end.
        long omar = login("Omar");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        long anchor = noor.getUserBase().getUid();
        GiftViewModel gifts = new GiftViewModel();
        assertTrue(await(gifts.sendGift2(5, 0, anchor, null, 1, false)).isSuccess()); // a sports car of 2000
        login("Sara");
        assertTrue(await(gifts.sendGift2(1, 0, anchor, null, 1, false)).isSuccess());

        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), noor, LiveRouterFrom.entry_hot);
        FragmentActivity room = (FragmentActivity) AppHost.follow(list.get());
        // Waits for the viewer-count view, whose click opens the audience dialog.
        until(() -> room.findViewById(R.id.tv_view_id_atv) != null);
        click(room.findViewById(R.id.tv_view_id_atv));
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        DialogFragment audience = (DialogFragment) live.getChildFragmentManager().findFragmentByTag("audienceDialog");
        View sheet = audience.getDialog().getWindow().getDecorView();
        click(find(sheet, TextView.class, "Rank"));
        // The Rank tab fills from the server, so this waits until Omar's name appears in the
        // sheet.
        until(() -> find(sheet, TextView.class, "Omar") != null);
        TextView first = find(sheet, TextView.class, "Omar");
        // Omar's name must sit in the first-place text view.
        assertEquals("today's first place", R.id.tv_describe_first, first.getId());
        // Walks up from the first-place text until an ancestor holds the second-place view;
        // lookups from that header then reach all three places.
        View header = first;
        while (header.findViewById(R.id.tv_describe_second) == null) { // the header holding all three places
            header = (View) header.getParent();
        }
        assertEquals("Sara", ((TextView) header.findViewById(R.id.tv_describe_second)).getText().toString());
        // With only two givers, the third place shows "Hidden".
        assertEquals("Hidden", ((TextView) header.findViewById(R.id.tv_describe_third)).getText().toString());

        // Tapping the empty third place starts nothing; tapping the first opens UserInfoActivity
        // with Omar's uid as "uid".
        click(header.findViewById(R.id.iv_third));
        assertNull("an empty place opens nothing", shadowOf(room).getNextStartedActivity());
        click(header.findViewById(R.id.iv_first));
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(omar, profile.getLongExtra("uid", 0));
    }
}
