/*
 * Robolectric tests, run with a paused looper, of the prompts, the gift panel and the
 * first-recharge offer in a viewer's room. `enter` opens the room from a launched main screen and
 * fills the three fields, which `shown` and the tests then read. Room timers are driven by
 * `later`, which advances the paused looper's clock. Dialogs are awaited through the live
 * fragment's child fragment manager by tag. Jewel balances, read with `jewels`, show whether a
 * gift was really sent.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.shows;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.step;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.gift.GiftDialog;
import com.lorbevia.mangostar.ui.live.dialog.RoomInputDialog;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;
import com.lorbevia.mangostar.ui.widget.QuicklySendView;
import com.lorbevia.mangostar.util.LiveRouter;

import io.agora.rtc2.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * F5: the room's prompts (open VIP, say hi, send a gift) lead to their page, input and gift panel; ten Lucky Clovers
 * sent from the panel leave the quick-send button, whose tap sends ten more, until its countdown ends. Then: a count
 * above one of a gift that isn't quick-send sends nothing and says so; a user who never recharged is offered the
 * first recharge in a room after two minutes, once a day.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftPromptsTest {
    /**
     * Set by `enter` and replaced on every call; the first-recharge test enters twice.
     */
    private FragmentActivity main;
    private FragmentActivity room;
    private Fragment live;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /**
     * idleFor moves the clock ahead and runs each task that comes due within that span, so room
     * timers fire without real waiting.
     */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The logged-in viewer in the anchor's room, once the anchor's video comes. */
    private void enter(Anchor anchor) throws Exception {
        main = (FragmentActivity) AppHost.launch();
        // Enters as if from the hot list, then follows to the room screen this starts.
        LiveRouter.INSTANCE.enterRoom(main, anchor, LiveRouterFrom.entry_hot);
        room = (FragmentActivity) AppHost.follow(main);
        until(() -> room.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null);
        live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // Simulates the anchor joining the channel, with the uid narrowed to int. The following
        // idle delivers that callback, and the room's video-dependent behavior waits on it.
        RtcEngine.Testing.remoteUserJoined((int) anchor.getUserBase().getUid());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends DialogFragment> T shown(Class<T> type, String tag) throws InterruptedException {
        // Two conditions must hold: a fragment of the requested type is under the tag, and its
        // dialog has been created. A fragment that is added but not yet shown has no dialog.
        until(() -> type.isInstance(live.getChildFragmentManager().findFragmentByTag(tag))
                && ((DialogFragment) live.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return type.cast(live.getChildFragmentManager().findFragmentByTag(tag));
    }

    /** Taps the gift of the panel's shown page. */
    public static void tapGift(GiftDialog gifts, String name) throws InterruptedException {
        // isShown also requires every ancestor to be visible, so only the label on the panel's
        // visible page counts. The tap goes to the iv_icon sibling in the label's parent, not to
        // the label itself.
        until(() -> find(gifts.requireView(), TextView.class, name) != null && find(gifts.requireView(), TextView.class, name).isShown());
        click(((View) find(gifts.requireView(), TextView.class, name).getParent()).findViewById(R.id.iv_icon));
    }

    /** The warning a tab of the gift panel shows. */
    private static DialogFragment warning(GiftDialog gifts) {
        // Looks for the warning in each tab's own child manager and returns the first one found,
        // or null if no tab has one.
        for (Fragment tab : gifts.getChildFragmentManager().getFragments()) {
            Fragment shown = tab.getChildFragmentManager().findFragmentByTag("gift_count_toast_dialog");
            if (shown != null) {
                return (DialogFragment) shown;
            }
        }
        return null;
    }

    private static View pub(FragmentActivity room) {
        return room.findViewById(R.id.frag_live_pub_layout);
    }

    @Test
    public void thePromptsLeadOnAndTheQuickSendButtonSendsTenCloversMore() throws Exception {
        login(SARA);
        enter(anchor("Layla"));
        // After 3, 12 and 10 seconds of simulated time, the three prompts show in turn in the pub
        // row, each one after the previous prompt has been acted on.
        later(3);
        until(() -> shows(pub(room), "Open VIP"));
        AppHost.tap(room, "Open VIP");
        // Tapping "Open VIP" starts the VIP screen; only the started intent's class is checked,
        // not the screen itself.
        assertEquals(VipNewActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        later(12);
        until(() -> shows(pub(room), "Say hi"));
        AppHost.tap(room, "Say hi");
        DialogFragment input = shown(RoomInputDialog.class, "LiveInputDialog");
        input.getDialog().cancel();
        later(10);
        until(() -> shows(pub(room), "Send a gift"));
        AppHost.tap(room, "Send a gift");

        GiftDialog gifts = shown(GiftDialog.class, "GiftDialog");
        // Picks the panel's third count radio; with it, the Lucky Clover tap sends ten.
        click(gifts.requireView().findViewById(R.id.dialog_audio_gift_third_radio));
        ViewGroup tabs = gifts.requireView().findViewById(R.id.dialog_audio_gift_tab_layout);
        until(() -> find(tabs, TextView.class, "Lucky") != null);
        click(find(tabs, TextView.class, "Lucky"));
        tapGift(gifts, "Lucky Clover");
        // The balance shown in the panel drops to 450. SARA starts at 550, as the next test
        // asserts after sending nothing, so ten clovers cost 100 here.
        until(() -> "450".contentEquals(((TextView) gifts.requireView().findViewById(R.id.dialog_audio_gift_second_text)).getText()));
        gifts.getDialog().cancel();

        // `step` is used because the quick-send button may appear and hide again between tasks.
        step(() -> find(live.requireView(), QuicklySendView.class, null) != null
                && find(live.requireView(), QuicklySendView.class, null).getVisibility() == View.VISIBLE);
        QuicklySendView quick = find(live.requireView(), QuicklySendView.class, null);
        TextView count = find(quick, TextView.class, "x10");
        assertNotNull(count);
        // The tap goes to the parent of the "x10" label; a drop from 450 to 350 shows that ten
        // more clovers were sent, at the same 100 as before.
        click((View) count.getParent());
        until(() -> jewels() == 350);
        until(() -> shows(pub(room), "Sara sent Lucky Clover", "x10"));
        // Six simulated seconds are enough for the quick-send countdown to end and hide the
        // button.
        later(6);
        assertEquals("the countdown ran out", View.GONE, quick.getVisibility());
    }

    @Test
    public void tenOfAGiftThatIsntQuickSendSendNothing() throws Exception {
        login(SARA);
        enter(anchor("Layla"));
        // The combo view opens the same gift panel here.
        click(room.findViewById(R.id.frag_live_combo_one_svga));
        GiftDialog gifts = shown(GiftDialog.class, "GiftDialog");
        click(gifts.requireView().findViewById(R.id.dialog_audio_gift_third_radio));
        tapGift(gifts, "Rose");
        // The warning is a dialog fragment inside a tab, so it is looked up with `warning` rather
        // than through the live fragment.
        until(() -> warning(gifts) != null && warning(gifts).getDialog() != null);
        assertNotNull(find(warning(gifts).getDialog().getWindow().getDecorView(), TextView.class,
                room.getString(R.string.gift_count_max_100)));
        // An unchanged 550 shows that nothing was charged.
        assertEquals(550, jewels());
    }

    @Test
    public void theFirstRechargeOfferShowsInARoomAfterTwoMinutesOnceADay() throws Exception {
        login(KARIM);
        Anchor karimsShow = anchor("Karim");
        // Karim's own live is ended with his token before he enters Layla's room as a viewer.
        AppHost.post(UserManager.getInstance().getUser().getToken(), "live/liveOff",
                "{\"liveId\":" + karimsShow.getLive().getLiveId() + "}");
        Anchor layla = anchor("Layla");
        enter(layla);
        // 100 seconds is under two minutes, so no offer yet; 21 more brings the total to 121, past
        // the two-minute mark.
        later(100);
        assertNull(live.getChildFragmentManager().findFragmentByTag("WebViewDialog"));
        later(21);
        WebViewDialog offer = shown(WebViewDialog.class, "WebViewDialog");
        assertTrue(shadowOf(find(offer.getDialog().getWindow().getDecorView(), android.webkit.WebView.class, null))
                .getLastLoadedUrl().contains("/modules/firstcharge/index.html"));
        // Closing and entering again starts a new room on the same day; even after 121 seconds
        // there the offer does not return.
        AppHost.close();

        enter(layla);
        later(121);
        assertNull("once a day", live.getChildFragmentManager().findFragmentByTag("WebViewDialog"));
    }
}
