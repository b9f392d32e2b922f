/*
 * Tests in which a RoomIm acts as the IM server, publishing payloads on Noor's room channel, and
 * the test then checks the live fragment's views, the dialogs that open and the activities that
 * start. enterNoorsRoom logs in as Sara, starts the host, connects the app's IM session and enters
 * Noor's room from a bare activity set up through Robolectric. It then waits until Agora lists
 * Noor as a remote user and a ping on her channel reaches the app. The fields it sets (room, live,
 * noor, h5) are shared by the helpers shown, started and luckyBag. close tears things down in
 * order: the IM, then the launching activity, then the host.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.ui.home.activity.GameCenterActivity;
import com.lorbevia.mangostar.ui.webview.TurntableDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModelTest;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** C17: what the IM server tells a video room, and the room's own H5 parts, show on the room screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomEventsTest {
    /**
     * JUnit 4 builds a new test instance for every test, so each test gets its own RoomIm.
     */
    private final RoomIm im = new RoomIm();
    /**
     * The activity the room is entered from, destroyed in close if a test got that far.
     */
    private ActivityController<FragmentActivity> list;
    private FragmentActivity room;
    private Fragment live;
    private long noor;
    private String h5;

    @After
    public void close() throws Exception {
        im.close();
        if (list != null) {
            list.destroy();
        }
        AppHost.close();
    }

    /** Sara, her IM session connected, in Noor's room. */
    private void enterNoorsRoom() throws Exception {
        login("Sara");
        // h5 is the base URL that the page paths in the tests are appended to.
        h5 = AppHost.start().h5BaseUrl();
        Anchor anchor = LiveViewModelTest.anchor("Noor");
        noor = anchor.getUserBase().getUid();
        im.connect();
        // A bare FragmentActivity, set up through Robolectric, is the context enterRoom starts the
        // room from.
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), anchor, LiveRouterFrom.entry_hot);
        room = (FragmentActivity) AppHost.follow(list.get());
        // Agora's remote uids are ints, so noor is narrowed with a cast to match; a uid past int
        // range would never match.
        until(() -> AgoraManager.Companion.isInitialized() && AgoraManager.getInstance().getRemoteUids().contains((int) noor));
        live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // reaches clears received and publishes a ping, and until repeats it until one arrives,
        // which means the app has joined the channel.
        until(() -> im.reaches(noor)); // the room's channel is joined
    }

    private TextView shown(String text) throws Exception {
        // until returns nothing, so the view is searched once more after the wait.
        until(() -> find(live.requireView(), TextView.class, text) != null);
        return find(live.requireView(), TextView.class, text);
    }

    private Intent started() throws Exception {
        // until is given a condition that is already true, so it does not wait on any app state
        // before the next started intent is read.
        AppHost.until(() -> true);
        // getNextStartedActivity hands each intent out only once, and returns null when nothing
        // was started.
        return shadowOf(room).getNextStartedActivity();
    }

    @Test
    public void theServersTextsTrumpetsNoticesAndPopUpsShowInTheRoom() throws Exception {
        enterNoorsRoom();
        // Published on Noor's channel, but with Layla as anchorUid (the four-argument publish), so
        // the room should drop it.
        im.publish(noor, LiveViewModelTest.anchor("Layla").getUserBase().getUid(), "LIVE_SYS_TEXT",
                "{\"text\":\"News of another room\"}");
        im.publish(noor, "LIVE_SYS_TEXT", "{\"text\":\"The spring festival starts today\"}");
        shown("The spring festival starts today");
        // Checked only after the later text has shown, so the earlier publish has had time to
        // arrive.
        assertNull("a room shows no other room's news", find(live.requireView(), TextView.class, "News of another room"));
        String wish = h5 + "/modules/wish/index.html";
        im.publish(noor, "LIVE_SYS_TEXT_SUPPORT_JUMP",
                "{\"text\":\"Open the wish list\",\"mangoUrl\":\"mangolive://webview?url=" + wish + "\"}");
        click(shown("Open the wish list"));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The app adds "?uid=" and more after the page URL it was given.
        assertTrue(page.getStringExtra("web_url").startsWith(wish + "?uid="));

        im.publish(noor, "LIVE_SYS_TRUMP", "{\"text\":\"Hello from the trumpet\",\"user\":{\"uid\":1,\"name\":\"Omar\"}}");
        // The trumpet line joins the sender's name and the text with a space.
        shown("Omar Hello from the trumpet");
        im.publish(noor, "LIVE_HUODONG_WORLD", "{\"html\":\"World event <b>now</b>\",\"mangoUrl\":\"mangolive://game\"}");
        // The html payload is shown without its tags: "World event <b>now</b>" appears as "World
        // event now".
        TextView world = shown("World event now");
        ((View) world.getParent().getParent()).performClick();
        assertEquals(GameCenterActivity.class.getName(), started().getComponent().getClassName());
        im.publish(noor, "LIVE_SWEET_CONFESS", "{\"html\":\"Karim confessed to Noor\"}");
        shown("Karim confessed to Noor");
        im.publish(noor, "LIVE_SWEET_OPEN", "{\"html\":\"Karim and Noor are sweethearts\"}");
        // This text is looked for only in the public message list.
        until(() -> find(live.requireView().findViewById(R.id.frag_live_pub_layout), TextView.class,
                "Karim and Noor are sweethearts") != null);

        im.publish(noor, "LIVE_SWEET_OPEN_POP", "{\"popUrl\":\"mangolive://fullview?url=" + wish + "\"}");
        // The popUrl opens its webViewDialog in the activity's fragment manager, not under the
        // live fragment.
        until(() -> room.getSupportFragmentManager().findFragmentByTag("webViewDialog") instanceof WebViewDialog);
        im.publish(noor, "LIVE_WARN", "{\"text\":\"Please keep the chat friendly\"}");
        // The warning opens as remind_dialog under the live fragment.
        until(() -> live.getChildFragmentManager().findFragmentByTag("remind_dialog") != null);
        Dialog warning = ((DialogFragment) live.getChildFragmentManager().findFragmentByTag("remind_dialog")).getDialog();
        assertNotNull(find(warning.getWindow().getDecorView(), TextView.class, "Please keep the chat friendly"));
    }

    @Test
    public void theRoomsLuckyBagBannersAndTurntableOpenTheirPages() throws Exception {
        enterNoorsRoom();
        String bag = h5 + "/modules/wish/index.html";
        im.publish(noor, "LIVE_LUCKY_BAG", "{\"show\":true,\"url\":\"" + bag + "\"}");
        until(() -> luckyBag() != null);
        WebView luckyBag = luckyBag();
        assertEquals(View.VISIBLE, luckyBag.getVisibility());
        // The bag's page gets a "JsAndroid" interface.
        assertNotNull(shadowOf(luckyBag).getJavascriptInterface("JsAndroid"));
        im.publish(noor, "LIVE_LUCKY_BAG", "{\"show\":false}");
        // A show:false payload hides the same WebView as GONE instead of removing it.
        until(() -> luckyBag.getVisibility() == View.GONE);

        Banner<?, ?> banners = live.requireView().findViewById(R.id.frag_live_banner);
        assertEquals(View.VISIBLE, banners.getVisibility());
        // The first child of the Banner's ViewPager2 is the RecyclerView that holds the banner
        // pages.
        RecyclerView pages = (RecyclerView) banners.getViewPager2().getChildAt(0);
        until(() -> pages.getChildCount() > 0);
        assertNotNull("an image banner", pages.getChildAt(0).findViewById(R.id.banner_image));
        click(pages.getChildAt(0));
        Intent checkin = started();
        assertEquals(WebViewActivity.class.getName(), checkin.getComponent().getClassName());
        // The first banner page leads to the check-in page, again with "?uid=" added to its URL.
        assertTrue(checkin.getStringExtra("web_url").startsWith(h5 + "/modules/checkin/index.html?uid="));

        // iv_room_bg is the turntable's entry in the room, and it must be visible before it is
        // clicked.
        View turntable = live.requireView().findViewById(R.id.iv_room_bg);
        assertEquals(View.VISIBLE, turntable.getVisibility());
        click(turntable);
        until(() -> room.getSupportFragmentManager().findFragmentByTag("TurntableDialog") instanceof TurntableDialog);
    }

    private WebView luckyBag() {
        // The lucky bag is the WebView that loaded the wish page published in LIVE_LUCKY_BAG.
        return findLoaded(live.requireView(), "/modules/wish/index.html");
    }

    /**
     * Depth-first search that returns the first WebView whose last loaded URL contains the page. A
     * WebView is also a ViewGroup, but the first branch returns for it, so its children are never
     * searched.
     */
    private static WebView findLoaded(View view, String page) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // A WebView that has loaded nothing has a null URL and does not match.
            return url != null && url.contains(page) ? (WebView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findLoaded(((ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no WebView in the tree has loaded the page, which keeps until polling.
        return null;
    }
}
