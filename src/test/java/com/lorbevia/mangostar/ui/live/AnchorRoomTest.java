package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.OMAR;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.SARA;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.anchor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.me.store.StoreTest;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.vm.BeautyViewModel;
import com.lorbevia.mangostar.vm.BeautyViewModelTest;
import com.lorbevia.mangostar.vm.GuestLiveViewModel;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.live.fragment.live.AnchorLiveFragment;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;
import com.lorbevia.mangostar.vm.LiveViewModel;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.tt.beauty.entity.EffectParam;
import com.tt.beauty.entity.FrameData;

import io.agora.rtc2.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.List;

import kotlin.Lazy;

/**
 * D4 the host's more menu reaches each of its tools and the backend's web pages; O4 the camera flips from the
 * go-live screen and the menu, and the mirror flag is kept for the frames, and her camera is on air again when she
 * comes back to the app. Then a host going live straight from the
 * video tab wears the cover label the backend marks in use. D2, D3 a live with a room password; D9 the host ends the
 * broadcast and leaves its summary; D7 the host taps a waiting viewer to accept him; C12 the summary of a banned live
 * shares; O1 the full beauty settings reset after asking.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnchorRoomTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /** The host's go-live screen, opened with the main screen's live button once the app's IM session runs. */
    public static FragmentActivity settingScreen(String[] account) throws Exception {
        AppHost.storeLogin(account[0], account[1], account[2]);
        Activity main = AppHost.launchConnected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.BLUETOOTH_CONNECT);
        click(main, R.id.live_main_iv);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        FragmentActivity push = (FragmentActivity) AppHost.follow(main);
        until(() -> push.findViewById(R.id.textFour) != null);
        return push;
    }

    public static AnchorLiveFragment room(FragmentActivity push) {
        return (AnchorLiveFragment) push.getSupportFragmentManager().findFragmentByTag("liveFragment");
    }

    /** Goes live as a public video live and waits out the countdown. */
    public static AnchorLiveFragment onAir(FragmentActivity push) throws Exception {
        AppHost.tap(push, "Video live");
        click(push, R.id.radioTwo);
        click(push, R.id.textFour);
        AnchorLiveFragment room = room(push);
        until(() -> room.getRoomId() != 0);
        for (int i = 0; i < 30; i++) { // the subscription to the room's IM channel is on its way
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return room;
    }

    /** The dialog the fragment shows under the tag, once it shows. */
    public static DialogFragment dialog(Fragment host, String tag) throws InterruptedException {
        until(() -> host.getChildFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog().isShowing());
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list row of the dialog that shows the word, once the list holds it. */
    static View row(DialogFragment dialog, String word) throws InterruptedException {
        View decor = dialog.getDialog().getWindow().getDecorView();
        until(() -> AppHost.find(decor, TextView.class, word) != null);
        View row = AppHost.find(decor, TextView.class, word);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row of the dialog that shows the word, once the list holds it. */
    public static void tapRow(DialogFragment dialog, String word) throws InterruptedException {
        click(row(dialog, word));
    }

    /** Opens the more menu and taps the item. */
    static void more(FragmentActivity push, String item) throws InterruptedException {
        click(push, R.id.frag_live_share_btn);
        tapRow(dialog(room(push), "RoomMoreDialog"), item);
    }

    /** What the host's beauty pipeline took from the camera last (FrameData.flipped: the front camera). */
    static FrameData frame(AnchorLiveFragment room) {
        try {
            Field field = room.getBeautyProcessor().getClass().getDeclaredField("frameInfo$delegate");
            field.setAccessible(true);
            return (FrameData) ((Lazy<?>) field.get(room.getBeautyProcessor())).getValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next camera frame and answers whether it came from the front camera and was mirrored. */
    static boolean[] nextFrame(AnchorLiveFragment room) throws InterruptedException {
        long last = frame(room).timestamp;
        until(() -> frame(room).timestamp != last);
        return new boolean[]{frame(room).flipped, frame(room).keyFrame};
    }

    @Test
    public void theMoreMenuReachesEachHostTool() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        AnchorLiveFragment room = onAir(push);
        String[][] tools = {{"Beauty", "beautySettingDialog"}, {"Effects", "effectSettingDialog"},
                {"Stickers", "stickyListDialog"}, {"Wish list", "wish_list_dialog"}, {"Share", "shareDialog"},
                {"Sound", "SoundSettingDialog"}};
        for (String[] tool : tools) {
            more(push, tool[0]);
            dialog(room, tool[1]).dismissAllowingStateLoss();
        }
        more(push, "Guardians"); // a web option of the backend's, under the tools
        until(() -> push.getSupportFragmentManager().findFragmentByTag("webViewDialog") instanceof WebViewDialog);
        String page = push.getSupportFragmentManager().findFragmentByTag("webViewDialog").requireArguments().getString("url");
        assertTrue(page, page.contains("/modules/guard/index.html?"));
    }

    @Test
    public void theCameraFlipsAndTheMirrorFlagIsKept() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        AnchorLiveFragment room = room(push);
        until(() -> room.getBeautyProcessor() != null && frame(room).timestamp != 0);
        assertArrayEquals(new boolean[]{true, false}, nextFrame(room));
        click(push, R.id.buttonTwo);
        assertArrayEquals(new boolean[]{false, true}, nextFrame(room));

        onAir(push);
        more(push, "Flip");
        assertArrayEquals(new boolean[]{true, false}, nextFrame(room));
        more(push, "Mirror");
        assertArrayEquals(new boolean[]{true, true}, nextFrame(room));
    }

    /** While the host is away from the app her room publishes the away picture, and her camera again once she is back. */
    @Test
    public void theHostsCameraIsOnAirAgainWhenSheComesBackToTheApp() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        onAir(push);
        assertNull(RtcEngine.Testing.publishedImage());
        AppHost.toBackground();
        assertTrue(String.valueOf(RtcEngine.Testing.publishedImage()).endsWith("/res/anchor_leave.png"));
        AppHost.toForeground();
        assertNull(RtcEngine.Testing.publishedImage());
    }

    @Test
    public void aHostCertifiedForVideoGoesLiveWearingTheLabelInUse() throws Exception {
        AppHost.storeLogin(SARA[0], SARA[1], SARA[2]);
        Activity main = AppHost.launchConnected();
        // As the main screen opens it for a host certified for video lives: the video tab comes first.
        LivePushActivity2.Companion.launch(main, AppHost.await(new LiveViewModel().prepareLive()).getData(), 1);
        FragmentActivity push = (FragmentActivity) AppHost.follow(main);
        until(() -> push.findViewById(R.id.textFour) != null);
        click(push, R.id.radioTwo);
        click(push, R.id.textFour);
        until(() -> room(push).getRoomId() != 0);
        assertTrue(anchor("Sara").getLive().getCoverLabelUrl().endsWith("/label-new.png"));
    }

    @Test
    public void aLiveWithARoomPasswordLetsInWhoTypesIt() throws Exception {
        String omar = RoomRelayEventsTest.token(OMAR);
        FragmentActivity push = settingScreen(SARA);
        AppHost.tap(push, "Video live");
        click(push, R.id.radioOne);
        ((VerifyCodeView) push.findViewById(R.id.verify_code)).setText("5820");
        assertTrue("four digits enable Go live", push.findViewById(R.id.textFour).isEnabled());
        click(push, R.id.textFour);
        until(() -> room(push).getRoomId() != 0);

        String entry = "{\"liveId\":" + room(push).getRoomId() + ",\"password\":\"";
        assertNotEquals(0, AppHost.post(omar, "live/entryPwdLive", entry + "0000\"}").get("code").getAsInt());
        assertEquals(0, AppHost.post(omar, "live/entryPwdLive", entry + "5820\"}").get("code").getAsInt());
    }

    @Test
    public void aLiveChargedByTimeGoesOnAirAtThePickedPrice() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        AppHost.tap(push, "Video live");
        click(push, R.id.radioOne);
        click(push, R.id.radioFour);
        RecyclerView prices = push.findViewById(R.id.fragment_live_setting_recycler_two);
        assertTrue("the time prices show", prices.isShown());
        until(() -> AppHost.find(prices, TextView.class, "10") != null);
        View price = AppHost.find(prices, TextView.class, "10");
        while (price.getParent() != prices) {
            price = (View) price.getParent();
        }
        click(price);
        assertTrue("a picked price enables Go live", push.findViewById(R.id.textFour).isEnabled());
        click(push, R.id.textFour);
        until(() -> room(push).getRoomId() != 0);
    }

    @Test
    public void theHostEndsTheBroadcastAndClosesItsSummary() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        AnchorLiveFragment room = onAir(push);
        push.onBackPressed();
        click(dialog(room, "remind_dialog").getDialog().findViewById(R.id.ok_tv));
        until(() -> push.findViewById(R.id.close_iv) != null && push.findViewById(R.id.close_iv).isShown());
        assertEquals("the summary's controls", List.of(), AppHost.lookFaults(push.getWindow().getDecorView()));
        click(push, R.id.close_iv);
        assertTrue(push.isFinishing());
    }

    @Test
    public void theHostTapsAWaitingViewerToAcceptHim() throws Exception {
        String omar = RoomRelayEventsTest.token(OMAR);
        FragmentActivity push = settingScreen(SARA);
        AnchorLiveFragment room = onAir(push);
        AppHost.post(omar, "guestLive/join", "{\"liveId\":" + room.getRoomId() + "}");
        click(push, R.id.frag_live_close_view);
        click(row(dialog(room, "guestLiveDialog"), "Omar").findViewById(R.id.indicator));
        until(() -> AppHost.await(new GuestLiveViewModel().loadGuests(room.getRoomId())).getData()
                .getConnectedUsers().stream().anyMatch(user -> "Omar".equals(user.getName())));
    }

    /** O1: Reset in the full beauty settings asks first, then brings back the default strengths. */
    @Test
    public void theFullBeautySettingsResetAfterAsking() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        BeautyViewModel beauties = new BeautyViewModel();
        beauties.loadTopBeauties();
        EffectParam eyes = BeautyViewModelTest.top(beauties).get(1);
        eyes.setValue(0.8f);
        beauties.selectBeauty(eyes);
        Fragment setting = push.getSupportFragmentManager().findFragmentByTag("liveSettingFragment");
        click(push, R.id.buttonOne);
        click(dialog(setting, "beautySettingDialog").getDialog().findViewById(R.id.tv_more));
        DialogFragment more = dialog(setting, "moreBeautySettingDialog");
        click(more.getDialog().findViewById(R.id.reset_tv));
        StoreTest.clickOk((ConfirmDialog) dialog(more, "resetConfirmDialog"));
        BeautyViewModel reopened = new BeautyViewModel();
        reopened.loadTopBeauties();
        assertEquals(0.3f, BeautyViewModelTest.top(reopened).get(1).getValue(), 0.001f);
    }

    /** C12: the summary of a live the server banned shares (to Twitter: Facebook shows only where the app's settings say so). */
    @Test
    public void theBannedLivesSummaryShares() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        onAir(push);
        RoomIm im = new RoomIm();
        im.serve(); // the IM server ends the live on the host's room channel, banned
        im.publish(UserManager.getInstance().getUser().getUid(), "LIVE_STREAMING_COMPLETE", "{\"banned\":true,\"bannedHour\":24}");
        until(() -> push.findViewById(R.id.iv_twitter) != null && push.findViewById(R.id.iv_twitter).isShown());
        click(push, R.id.iv_twitter);
        until(() -> shadowOf(push).peekNextStartedActivity() != null);
        Intent tweet = shadowOf(push).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT), tweet.getStringExtra(Intent.EXTRA_TEXT).contains("Sara"));
        im.close();
    }
}
