package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

/** M9: the room's web views route mangolive:// links in the app and load web links themselves. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomLinksTest {
    /**
     * Controller of the activity the room is launched from; it stays null if a test never enters a
     * room, which close checks before destroying it.
     */
    private ActivityController<FragmentActivity> list;

    @After
    public void close() {
        AppHost.close();
        if (list != null) {
            list.destroy();
        }
    }

    /**
     * enterRoom is given the host, the anchor and entry_hot as the source; AppHost.follow then
     * returns the activity that call started, which is the room itself.
     */
    private FragmentActivity enter(Anchor anchor) {
        list = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveRouter.INSTANCE.enterRoom(list.get(), anchor, LiveRouterFrom.entry_hot);
        return (FragmentActivity) AppHost.follow(list.get());
    }

    /** The room's treasure chest page, once loaded. */
    private static WebView chest(FragmentActivity room) throws Exception {
        // The page loads asynchronously, so this waits until some WebView in the room's tree
        // reports the chest path, then searches once more to return it, since the waiting lambda
        // cannot hand the view out.
        until(() -> loaded(room.getWindow().getDecorView(), "/modules/box/treasure-chest/") != null);
        return loaded(room.getWindow().getDecorView(), "/modules/box/treasure-chest/");
    }

    /**
     * Depth-first search of the view tree for the first WebView whose last loaded URL contains
     * page; a WebView that loaded nothing or another page yields null, and the search moves on to
     * its siblings.
     */
    private static WebView loaded(View view, String page) {
        if (view instanceof WebView) {
            // Robolectric's shadow reports the last URL the view was told to load.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            return url != null && url.contains(page) ? (WebView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = loaded(((ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on a link in the page, as the WebView asks its client. */
    private static boolean tapLink(WebView web, String url) {
        // Asks the client the room installed on the view, the way the WebView would when a page
        // link is followed; true means the client handled the link itself, false lets the WebView
        // load it.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The request stub marks the tap as a user gesture on the main frame, not a redirect,
        // using GET with no headers, so the client sees a plain link tap.
        return client.shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }

    @Test
    public void aVideoRoomsPageOpensAProfileLinkInTheAppAndLoadsAWebLink() throws Exception {
        // login returns the logged-in user's id, which is used as the profile the link points to
        // and checked again in the started intent.
        long omar = login("Omar");
        FragmentActivity room = enter(LiveViewModelTest.anchor("Noor"));
        WebView web = chest(room);
        // The profile link carries Omar's uid as tid; the client must claim it and start
        // UserInfoActivity with that id in the "uid" extra.
        assertTrue(tapLink(web, "mangolive://profile?tid=" + omar));
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(omar, profile.getLongExtra("uid", 0));
        // A page under the app's own h5 base URL is not claimed, and the null that follows shows
        // no further screen was started for it.
        assertFalse(tapLink(web, AppHost.start().h5BaseUrl() + "/modules/wish/index.html"));
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void aPartyRoomsPageOpensALiveLinkFromTheWebInTheApp() throws Exception {
        login("Omar");
        Anchor noor = LiveViewModelTest.anchor("Noor");
        // The party room is the first anchor on page 0 (20 per page) of the audio list, so this
        // test runs against a different room from the video-room test above.
        Anchor party = ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().get(0);
        FragmentActivity room = enter(party);
        WebView web = chest(room);
        // The live link names Noor's uid; the room must start LivePlayActivity2 for her, with
        // entry_h5 as the "live_from" source.
        assertTrue(tapLink(web, "mangolive://live?tid=" + noor.getUserBase().getUid()));
        // The live screen starts after asynchronous work, so the wait uses peek, which leaves the
        // intent for getNextStartedActivity to take.
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent live = shadowOf(room).getNextStartedActivity();
        assertEquals(LivePlayActivity2.class.getName(), live.getComponent().getClassName());
        assertEquals(noor.getUserBase().getUid(), ((Anchor) live.getParcelableExtra("anchor")).getUserBase().getUid());
        assertEquals(LiveRouterFrom.entry_h5, live.getSerializableExtra("live_from"));
        assertFalse(tapLink(web, AppHost.start().h5BaseUrl() + "/modules/wish/index.html"));
    }
}
