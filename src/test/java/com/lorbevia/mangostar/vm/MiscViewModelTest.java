/*
 * Tests MiscViewModel on a Robolectric FragmentActivity. Banner and game links from the backend
 * are routed through PageRouter, and the screen each one opens is checked. Two flagged chat texts
 * are sent to forbidUser to check that the ban grows. Set-up starts the backend, logs in and
 * builds the activity, and tear-down closes AppHost and destroys that activity.
 */
package com.lorbevia.mangostar.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** M8, B11, P6: banner and game links open their H5 pages; each flagged chat text bans chat for longer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiscViewModelTest {
    private final MiscViewModel vm = new MiscViewModel();
    private Backend backend;
    private ActivityController<FragmentActivity> screen;

    @Before
    public void login() throws Exception {
        // The backend is kept so a loaded URL can be compared with its h5BaseUrl.
        backend = AppHost.start();
        AppHost.storeLogin("+966", "500000001", "secret001");
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void close() {
        AppHost.close();
        screen.destroy();
    }

    @Test
    public void aBannerOpensItsPageAndAGameItsFullScreenView() throws Exception {
        List<Banner> banners = AppHost.await(vm.getNewTabBanners()).getData();
        // The banner link is routed with entry_h5 as its source. AppHost.follow then returns the
        // activity the route opened.
        PageRouter.routeActivityUrlFrom(screen.get(), banners.get(0).getMangoUrl(), LiveRouterFrom.entry_h5);
        Activity shown = AppHost.follow(screen.get());
        assertEquals(WebViewActivity.class, shown.getClass());
        String loaded = shadowOf(((WebViewActivity) shown).getWebView()).getLastLoadedUrl();
        // Only the prefix is checked, through the uid query key, so the uid value itself may vary.
        assertTrue(loaded, loaded.startsWith(backend.h5BaseUrl() + "/modules/liveCenter/index.html?uid="));

        List<Game> games = AppHost.await(vm.getGames(0, 10)).getData();
        // Game links go through routeActivityUrl, with no source given.
        PageRouter.routeActivityUrl(screen.get(), games.get(0).getMangoUrl());
        AppHost.follow(screen.get());
        // A game link opens a WebViewDialog, tagged webViewDialog, on the same activity rather
        // than a new activity.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("webViewDialog") instanceof WebViewDialog);
    }

    @Test
    public void eachFlaggedTextBansChatForLonger() throws Exception {
        // The time is taken before the first call, so the first ban's end must lie after it.
        long before = System.currentTimeMillis();
        long first = AppHost.await(vm.forbidUser("buy cheap diamonds here now")).getData().getBanChatEndTime();
        // The second text differs only by a trailing '!', and is still flagged.
        long second = AppHost.await(vm.forbidUser("buy cheap diamonds here now!")).getData().getBanChatEndTime();
        assertTrue(first > before);
        // The second ban must end at least 2 × 10 × 60 × 1000 = 1,200,000 ms after the first, less
        // 1,000 ms of slack. For example, a first end at T requires a second end at T + 1,199,000
        // or later.
        assertTrue(second - first >= 2 * 10 * 60 * 1000L - 1000);

        ApiResult<RickForbid> ban = AppHost.await(vm.getBanTime());
        assertEquals(ResultCode.S_OK, ban.getCode());
        // getBanTime must report the end time of the second, longer ban.
        assertEquals(second, ban.getData().getBanChatEndTime());
    }
}
