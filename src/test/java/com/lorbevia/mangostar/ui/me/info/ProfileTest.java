/*
 * Covers the Me tab and the profile screens for seeded users, reading the expected values through
 * the shared UserViewModel field before and after each UI action. The tests check: the name and
 * formatted fans count on the Me tab; the follow button adding exactly one fan, with a second
 * follow refused as duplicate and an unfollow restoring the count; the fans and following lists,
 * including after a re-creation; a bio saved through the editor's activity result and then put
 * back; and the name editor disabling Done for blank text.
 */
package com.lorbevia.mangostar.ui.me.info;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.network.api.request.ResultCode.*;
import static com.lorbevia.mangostar.AppHost.code;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.UserInfoEdit;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.me.info.activity.ContactActivity;
import com.lorbevia.mangostar.ui.me.info.activity.EditNameBioActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoEditActivity;
import com.lorbevia.mangostar.vm.RelationViewModel;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** I1-I5: the Me tab, following from a profile (once only), the fans tab, the following tab after a rotation, saving a bio, refusing a blank name. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    private final UserViewModel users = new UserViewModel();

    @Test
    public void theMeTabShowsMyNameAndFansCount() throws Exception {
        long layla = login("Layla");
        long fans = await(users.getUserInfo(layla)).getData().getFansCount();
        Activity main = AppHost.launch();
        // Runs one second of main-looper time after launch so the screen's delayed work is done
        // before the Me tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.me_ll).performClick();
        // The expected text is built with the same format resource and formatter the screen uses,
        // so the check does not depend on how counts are abbreviated.
        String count = main.getString(R.string.count_format, NumberFormatUtil.formatCount(fans));
        until(() -> AppHost.visibleTexts(main).containsAll(List.of("Layla", count)));
        AppHost.close();
    }

    @Test
    public void theFollowButtonFollowsAndCountsTheFanOnceOnly() throws Exception {
        long karim = login("Karim");
        login("Noor");
        long fans = await(users.getUserInfo(karim)).getData().getFansCount();
        var controller = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.newIntent(RuntimeEnvironment.getApplication(), karim)).setup();
        View follow = controller.get().findViewById(R.id.follow);
        until(() -> AppHost.visibleTexts(controller.get()).contains("Karim") && follow.isShown());
        follow.performClick();
        // The button hides once the follow has gone through. Waiting for that ensures the request
        // finished before the activity is destroyed.
        until(() -> !follow.isShown());
        controller.destroy();

        UserInfo after = await(users.getUserInfo(karim)).getData();
        assertEquals(fans + 1, after.getFansCount());
        assertTrue(after.getRelation().follow());
        RelationViewModel relations = new RelationViewModel();
        // A repeat follow answers F_DUPLICATE. The unfollow then brings the fans count back to its
        // value before the test, leaving the seed data unchanged.
        assertEquals(F_DUPLICATE, code(relations.updateFollow(true, karim)));
        assertEquals(S_OK, code(relations.updateFollow(false, karim)));
        assertEquals(fans, await(users.getUserInfo(karim)).getData().getFansCount());
    }

    @Test
    public void laylasFansTabListsAFollower() throws Exception {
        long layla = login("Layla");
        login("Karim");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra("uid", layla).putExtra("position", 1);
        var controller = Robolectric.buildActivity(ContactActivity.class, intent).setup();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Omar"));
        controller.destroy();
    }

    @Test
    public void omarsFollowingTabStillListsHisFollowsAfterARotation() throws Exception {
        long omar = login("Omar");
        login("Karim");
        // With no position extra, the screen shows the list in which the user's follows appear.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", omar);
        var controller = Robolectric.buildActivity(ContactActivity.class, intent).setup();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Layla"));
        // Re-creating the activity as a rotation would; the list must load again.
        controller.recreate();
        until(() -> AppHost.visibleTexts(controller.get()).contains("Layla"));
        controller.destroy();
    }

    @Test
    public void aBioFromTheEditorIsSaved() throws Exception {
        long noor = login("Noor");
        UserInfo mine = await(users.getUserInfo(noor)).getData();
        var controller = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("userInfo", mine)).setup();
        UserInfoEditActivity edit = controller.get();
        edit.findViewById(R.id.ll_bio).performClick();
        // The edit screen starts the editor for a result. The test builds the editor from that
        // intent and hands its result code and intent back to the edit screen itself.
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        var editor = Robolectric.buildActivity(EditNameBioActivity.class, opened.intent).setup();
        ((EditText) editor.get().findViewById(R.id.content_et)).setText("Dancing every night");
        editor.get().findViewById(R.id.done_tv).performClick();
        shadowOf(edit).receiveResult(opened.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        // First waits for the local UserManager copy to change; the next step then checks the
        // server's copy.
        until(() -> "Dancing every night".equals(UserManager.getInstance().getUser().getBio()));
        editor.destroy();
        controller.destroy();

        assertEquals("Dancing every night", await(users.getUserInfo(noor)).getData().getUserDetail().getBio());
        // Puts the original bio back so later tests see the seeded value.
        UserInfoEdit back = new UserInfoEdit();
        back.setBio(mine.getUserDetail().getBio());
        await(users.updateUserInfo(back));
    }

    @Test
    public void aBlankNameCannotBeDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameBioActivity.class)
                .putExtra("type", 0).putExtra("content", "Noor");
        var controller = Robolectric.buildActivity(EditNameBioActivity.class, intent).setup();
        EditText name = controller.get().findViewById(R.id.content_et);
        // Spaces alone count as blank and keep Done disabled.
        name.setText("   ");
        assertFalse(controller.get().findViewById(R.id.done_tv).isEnabled());
        name.setText("Nour");
        assertTrue(controller.get().findViewById(R.id.done_tv).isEnabled());
        controller.destroy();
    }
}
