/*
 * Launches the app through SplashActivity against the AppHost backend, checking where a stored
 * login leads and how a splash banner is cached and shown. launchWithBanner needs two launches. In
 * the first, the splash downloads the published banner's image into the banner cache directory
 * while the main screen opens; only the second, after AppHost.close, shows the banner. The
 * countdown text is checked by advancing the paused looper's clock with idleFor.
 */
package com.lorbevia.mangostar.ui;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.IMState;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;

/** A1: the launcher opens the splash screen, which routes by the stored login; N4 the splash banner cached for the next launch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    @Before
    public void servers() throws Exception {
        // Each test starts with the backend up and no stored login unless it stores one.
        AppHost.start();
    }

    @After
    public void close() {
        AppHost.close();
    }

    @Test
    public void withoutStoredLoginTheSplashLeadsToLogin() {
        Activity shown = AppHost.launch();
        // With no stored login, launch ends on the login screen.
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void withStoredLoginTheSplashLeadsToMain() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity shown = AppHost.launch();
        assertEquals(MainActivity.class, shown.getClass());
    }

    /** Launches once so the splash caches the backend's banner, then launches again. */
    private static Activity launchWithBanner() throws Exception {
        AppHost.start().publishBanner("splash", "Wish week", "/modules/wish/index.html");
        AppHost.storeLogin("+966", "500000005", "secret005");
        // The first launch passes straight to main because no banner image is cached yet.
        assertEquals("no banner before its image is cached", MainActivity.class, AppHost.launch().getClass());
        File cached = new File(CachePaths.getBannerDir());
        // Waits until exactly one file is in the banner directory; list() returns null while the
        // directory does not exist.
        until(() -> cached.list() != null && cached.list().length == 1);
        AppHost.close();
        Activity splash = AppHost.launch();
        // With the image cached, the splash now stays on screen to show the banner.
        assertEquals(SplashActivity.class, splash.getClass());
        return splash;
    }

    @Test
    public void theCachedBannerShowsWithItsCountdownAndATapOpensItsPage() throws Exception {
        Activity splash = launchWithBanner();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_banner).getVisibility());
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        // The countdown starts at 5, and one simulated second later it reads 4.
        assertEquals("Skip 5", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Skip 4", countdown.getText().toString());

        splash.findViewById(R.id.iv_banner).performClick();
        Activity shown = AppHost.follow(splash);
        for (int i = 0; i < 100 && !(shown instanceof WebViewActivity); i++) { // routed once IM is connected
            Thread.sleep(100);
            shown = AppHost.follow(shown);
        }
        // The cast throws if the loop ran out before a web view screen appeared.
        assertTrue(shadowOf(((WebViewActivity) shown).getWebView()).getLastLoadedUrl().contains("/modules/wish/index.html"));
    }

    @Test
    public void theCountdownsEndEntersMainWithoutTheBannersPage() throws Exception {
        Activity splash = launchWithBanner();
        // Six simulated seconds run past the five-second countdown, so the splash moves on by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity shown = AppHost.follow(splash);
        assertEquals(MainActivity.class, shown.getClass());
        // Waits until IM is connected, when the banner's page would be routed, then checks main is
        // still shown, so no page was opened.
        until(() -> IMStateLiveData.getInstance().getValue() == IMState.CONNECT_SUCCESS);
        assertEquals(MainActivity.class, AppHost.follow(shown).getClass());
    }
}
