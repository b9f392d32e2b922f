/*
 * Checks that analytics events reach Firebase Analytics and AppsFlyer from a native tab tap and
 * from a web page's JavaScript bridge. Before each test the backend starts and a logged-in account
 * is stored; after it, the backend closes and any opened web page is destroyed. The firebase and
 * appsFlyer fields hold the instances whose loggedEvents lists are sized before and after each
 * action, so events logged by earlier steps do not affect the checks. The second test checks that
 * an empty bridge event, and any event once the app is flagged debuggable, adds nothing.
 */
package com.lorbevia.mangostar.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.js.JsAndroidBridge;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.ClickGuard;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.Map;

/** P1: a tab switch and an H5 page's log call reach Firebase Analytics and AppsFlyer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsTest {
    private Backend backend;
    /**
     * Set by firstRechargePage; close destroys it only when a test opened the page.
     */
    private ActivityController<WebViewActivity> page;
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

    @Before
    public void login() throws Exception {
        backend = AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
    }

    @After
    public void close() {
        AppHost.close();
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Clicks with the guard cleared on both sides, then idles the paused main looper so work
     * posted by the click runs before the caller asserts.
     */
    private static void tap(View view) {
        ClickGuard.isFastDoubleClick(new View(view.getContext()));
        view.performClick();
        ClickGuard.isFastDoubleClick(new View(view.getContext())); // no recent tap on it for the next test's
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens WebViewActivity on the backend's first-charge page and returns the object registered
     * as JsAndroid, so tests call onEvent as the page's script would.
     */
    private JsAndroidBridge firstRechargePage() {
        Context app = RuntimeEnvironment.getApplication();
        page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(app, backend.h5BaseUrl() + "/modules/firstcharge/index.html")).setup();
        WebView web = page.get().getWebView();
        return (JsAndroidBridge) shadowOf(web).getJavascriptInterface("JsAndroid");
    }

    @Test
    public void aTabSwitchAndAPagesEventAreLogged() throws Exception {
        // The gp channel property and the started AppsFlyer are checked before any screen is
        // launched.
        assertEquals("gp", firebase.userProperty("channel"));
        assertTrue(appsFlyer.isStarted());
        Activity main = AppHost.launch();
        int firebaseBefore = firebase.loggedEvents().size();
        int appsFlyerBefore = appsFlyer.loggedEvents().size();

        // Tapping me_ll must add one Firebase event named Mine with channel gp, and an AppsFlyer
        // event named Mine with no values.
        tap(main.findViewById(R.id.me_ll));
        List<FirebaseAnalytics.Event> logged = firebase.loggedEvents();
        assertEquals(firebaseBefore + 1, logged.size());
        assertEquals("Mine", logged.get(firebaseBefore).name);
        assertEquals("gp", logged.get(firebaseBefore).params.getString("channel"));
        List<AppsFlyerLib.Event> sent = appsFlyer.loggedEvents();
        assertEquals("Mine", sent.get(appsFlyerBefore).name);
        assertTrue(sent.get(appsFlyerBefore).values.isEmpty());

        // eventType becomes the AppsFlyer event name and the eventValues object becomes its values
        // map.
        firstRechargePage().onEvent("{\"eventType\":\"h5_first_recharge_open\",\"eventValues\":{\"from\":\"banner\"}}");
        sent = appsFlyer.loggedEvents();
        AppsFlyerLib.Event h5 = sent.get(sent.size() - 1);
        assertEquals("h5_first_recharge_open", h5.name);
        assertEquals(Map.of("from", "banner"), h5.values);
    }

    @Test
    public void aDebugBuildAndAnEmptyPageEventSendNothing() throws Exception {
        Activity main = AppHost.launch();
        JsAndroidBridge js = firstRechargePage();
        int before = appsFlyer.loggedEvents().size();
        // An empty string must add no AppsFlyer event.
        js.onEvent("");
        assertEquals(before, appsFlyer.loggedEvents().size());

        // The debuggable flag is set on the running application's info, so both the tap and the
        // bridge event below must add nothing to either service.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        int firebaseBefore = firebase.loggedEvents().size();
        tap(main.findViewById(R.id.me_ll));
        js.onEvent("{\"eventType\":\"h5_first_recharge_open\"}");
        assertEquals(firebaseBefore, firebase.loggedEvents().size());
        assertEquals(before, appsFlyer.loggedEvents().size());
    }
}
