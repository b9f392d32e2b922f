package com.lorbevia.mangostar.ui.me.setting;

import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.family.FamilyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.me.setting.activity.BlacklistActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.FeedbackActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.FeedbackRecordActivity;
import com.lorbevia.mangostar.vm.RelationViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * I3, I7, I9: blocking a followed user is asked first, ends the follow, keeps the blocked user from following back
 * and lists them in the blacklist, whose remove button unblocks; written feedback is sent and shown in the records,
 * an empty one is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @Test
    public void aBlockEndsTheFollowAndTheBlacklistsRemoveUndoesIt() throws Exception {
        RelationViewModel relations = new RelationViewModel();
        long karim = login("Karim");
        long noor = login("Noor");
        assertEquals(ResultCode.S_OK, await(relations.updateFollow(true, karim)).getCode());
        assertEquals(ResultCode.S_TIPS, await(relations.checkBehavior("black", karim)).getCode());
        assertEquals(ResultCode.S_OK, await(relations.setBlacklist(true, karim)).getCode());
        UserInfo blocked = await(new UserViewModel().getUserInfo(karim)).getData();
        assertTrue(blocked.getRelation().black());
        assertFalse(blocked.getRelation().follow());
        login("Karim");
        assertEquals(ResultCode.F_FORBIDDEN, await(relations.updateFollow(true, noor)).getCode());

        login("Noor");
        ActivityController<BlacklistActivity> controller = Robolectric.buildActivity(BlacklistActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.blacklist_rv);
        until(() -> AppHost.visibleTexts(controller.get()).contains("Karim"));
        list.getChildAt(0).findViewById(R.id.mRemoveTv).performClick();
        until(() -> !AppHost.visibleTexts(controller.get()).contains("Karim"));
        controller.destroy();
        assertTrue(await(relations.getBlacklist(0, 30)).getData().stream().noneMatch(u -> u.getUser().getUid() == karim));
    }

    @Test
    public void feedbackIsSentAndListedButNotWhenEmpty() throws Exception {
        login("Sara");
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        feedback.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.content_et)).setText("The gift panel opens slowly");
        feedback.findViewById(R.id.submit_btn).performClick();
        until(feedback::isFinishing);
        controller.destroy();

        ActivityController<FeedbackRecordActivity> records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup();
        until(() -> AppHost.visibleTexts(records.get()).contains("The gift panel opens slowly"));
        records.destroy();
    }
}
