/*
 * Drives the settings screens under Robolectric against the test backend: blocking and unblocking,
 * logging out, and sending feedback with and without an image. Each test signs a user in through
 * FamilyTest.login, acts through view models or by clicking real views, and then checks both the
 * screen and what the backend reports. The main looper is paused, so every test idles it or polls
 * with until before it reads a result. The After hook closes AppHost so that no login or server
 * state carries into the next test.
 */
package com.lorbevia.mangostar.ui.me.setting;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.network.api.request.ResultCode.*;
import static com.lorbevia.mangostar.AppHost.code;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.BlacklistActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.FeedbackActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.FeedbackRecordActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.SettingActivity;
import com.lorbevia.mangostar.ui.msg.activity.PhotoPreviewActivity;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** I3, I6, I7, I9: logging out; blocking (asked first, ends the follow) and unblocking from the blacklist; feedback and its images. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {

    @After
    public void close() {
        AppHost.close();
    }

    @Test
    public void aBlockEndsTheFollowAndTheBlacklistsRemoveUndoesIt() throws Exception {
        // The view model is built before either login and acts for whoever logged in last. After
        // the second login it acts for the blocker; after the re-login near the end it acts for
        // the blocked user.
        RelationViewModel relations = new RelationViewModel();
        long karim = login("Karim");
        // This second login leaves the second user signed in, so the follow, the check and the
        // block below are all made by this user against the first one.
        long noor = login("Noor");
        assertEquals(S_OK, code(relations.updateFollow(true, karim)));
        // The pre-check answers S_TIPS rather than S_OK, so the block is asked about before it is
        // made.
        assertEquals(S_TIPS, code(relations.checkBehavior("black", karim)));
        assertEquals(S_OK, code(relations.setBlacklist(true, karim)));
        UserInfo blocked = await(new UserViewModel().getUserInfo(karim)).getData();
        // The blocked user's profile must carry the block and must no longer carry the follow made
        // above.
        assertTrue(blocked.getRelation().black());
        assertFalse(blocked.getRelation().follow());
        login("Karim");
        // Signed in as the blocked user, the follow back is refused with F_FORBIDDEN.
        assertEquals(F_FORBIDDEN, code(relations.updateFollow(true, noor)));

        login("Noor");
        var controller = Robolectric.buildActivity(BlacklistActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.blacklist_rv);
        // The list fills asynchronously, and waiting for the name makes sure a laid-out first row
        // exists before getChildAt(0) is used.
        until(() -> AppHost.visibleTexts(controller.get()).contains("Karim"));
        // Row 0 is the blocked user, because this test makes only that one block.
        list.getChildAt(0).findViewById(R.id.mRemoveTv).performClick();
        until(() -> !AppHost.visibleTexts(controller.get()).contains("Karim"));
        controller.destroy();
        // The backend's first page of up to 30 entries must not hold the removed uid. This proves
        // the removal reached the server, not just the adapter.
        assertTrue(await(relations.getBlacklist(0, 30)).getData().stream().noneMatch(u -> u.getUser().getUid() == karim));
    }

    @Test
    public void loggingOutFromTheSettingsForgetsTheLoginAndOpensLogin() throws Exception {
        login("Sara");
        var controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.setting_logout_tv).performClick();
        // The click only posts the confirmation. Idling the paused looper commits the dialog
        // fragment so the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("logout_dialog");
        confirm.getDialog().findViewById(R.id.ok_tv).performClick();
        // A null from the repository means the stored login was deleted.
        assertNull(new UserRepo().load());
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void feedbackIsSentAndListedButNotWhenEmpty() throws Exception {
        login("Sara");
        var controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        // Submitting with an empty text box must leave the screen open.
        feedback.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.content_et)).setText("The gift panel opens slowly");
        feedback.findViewById(R.id.submit_btn).performClick();
        // The send is asynchronous, so the test polls until the screen finishes, which happens
        // only when a non-empty feedback is accepted.
        until(feedback::isFinishing);
        controller.destroy();

        // A fresh record screen loads from the backend, so seeing the text there proves the
        // feedback was stored.
        var records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup();
        until(() -> AppHost.visibleTexts(records.get()).contains("The gift panel opens slowly"));
        records.destroy();
    }

    @Test
    public void aFeedbackRecordsImageOpensFullScreen() throws Exception {
        login("Sara");
        String image = UserManager.getInstance().getUser().getAvatar(); // an address the backend serves
        // The feedback goes straight through the view model with the avatar address as its single
        // image, so the record list has an image to show.
        assertEquals(S_OK, code(new MiscViewModel().addFeedback2("The seat list jumps", image)));
        var records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup();
        RecyclerView list = records.get().findViewById(R.id.record_rv);
        // findViewHolderForAdapterPosition returns null until position 0 is bound, so the test
        // waits before it clicks.
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        LoginScreensTest.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mFeedbackImageIv));
        Activity preview = LoginScreensTest.next(records.get());
        assertEquals(PhotoPreviewActivity.class, preview.getClass());
        // The preview must receive the very address that was sent, under the "photo" extra.
        assertEquals(image, preview.getIntent().getStringExtra("photo"));
        records.destroy();
    }
}
