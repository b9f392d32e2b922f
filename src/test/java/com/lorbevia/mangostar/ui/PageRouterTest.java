package com.lorbevia.mangostar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.family.MyFamilyActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyListActivity;
import com.lorbevia.mangostar.ui.home.activity.GameCenterActivity;
import com.lorbevia.mangostar.ui.js.JsAndroidBridge;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.webview.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** M1, M2, M4, M5, M6, M10: mangolive:// links open the screens they name; H5 pages open on the H5 base as the user. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PageRouterTest {
    /**
     * The backend handle from AppHost.start, used here for its H5 base URL.
     */
    private Backend backend;
    private ActivityController<? extends Activity> first;

    @Before
    public void login() throws Exception {
        // Runs before every test, so each test begins with the backend up and a login stored.
        backend = AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
    }

    @After
    public void close() {
        AppHost.close();
        // Only tests that built an activity themselves set first; the others leave it null.
        if (first != null) {
            first.destroy();
        }
    }

    private FragmentActivity host() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        first = controller;
        // setup() takes the activity through create, start and resume, so it can start other
        // screens and show dialogs.
        return controller.setup().get();
    }

    private Class<?> routed(FragmentActivity host, String link) {
        PageRouter.routeActivityUrl(host, link);
        // Gives the class of the screen AppHost.follow finds after routing, which the asserts
        // compare with the screen the link names.
        return AppHost.follow(host).getClass();
    }

    private static String get(String url) throws Exception {
        // try-with-resources closes the response after its whole body has been read as a string;
        // each call builds a new client.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void anOutsideLinkOpensItsH5PageAsTheUserWithItsBridgeAndLinks() throws Exception {
        String page = backend.h5BaseUrl() + "/modules/checkin/index.html";
        // The webview link is encoded into the mangoUrl parameter of a splash link, so the outer
        // link carries the whole inner link, page URL included, as one value.
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mangolive://splash?mangoUrl=" + Uri.encode("mangolive://webview?url=" + page)))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, open);
        first = splash;
        Activity shown = AppHost.follow(splash.setup().get());
        // MainActivity routes the link once IM is connected.
        for (int i = 0; i < 100 && !(shown instanceof WebViewActivity); i++) {
            Thread.sleep(100);
            shown = AppHost.follow(shown);
        }
        assertEquals(WebViewActivity.class, shown.getClass());

        WebView web = ((WebViewActivity) shown).getWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        User me = UserManager.getInstance().getUser();
        // The URL must begin with the page, then ?uid= and the user's uid, then an & before
        // further parameters; the URL itself is the failure message.
        assertTrue(loaded, loaded.startsWith(page + "?uid=" + me.getUid() + "&"));
        // The page knows the user by the uid and token prefix the app appended.
        assertTrue(get(loaded).contains("Checked in for today"));

        // The bridge is the object the WebView has registered under the name JsAndroid.
        JsAndroidBridge js = (JsAndroidBridge) shadowOf(web).getJavascriptInterface("JsAndroid");
        assertEquals(me.getToken(), js.getToken());
        js.hideTitleBar();
        // The title bar change is posted, so the looper is idled before checking its visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.findViewById(R.id.title_bar).getVisibility());

        // A mangolive link loaded inside the page goes to the WebView client, which must route it
        // like any other link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mangolive://game");
        assertEquals(GameCenterActivity.class, AppHost.follow(shown).getClass());
        js.close();
        // Closing through the bridge finishes the web view's activity.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void eachHostOpensItsScreen() throws Exception {
        FragmentActivity host = host();
        assertEquals(GameCenterActivity.class, routed(host, "mangolive://game"));
        assertEquals(VipNewActivity.class, routed(host, "mangolive://becomevip"));
        assertEquals(WalletActivity.class, routed(host, "mangolive://charge"));
        assertEquals(FamilyListActivity.class, routed(host, "mangolive://joinclan"));
        // With a clanId the link opens that family itself instead of the family list.
        assertEquals(MyFamilyActivity.class, routed(host, "mangolive://joinclan?clanId=1"));

        long uid = UserManager.getInstance().getUser().getUid();
        PageRouter.routeActivityUrl(host, "mangolive://profile?tid=" + uid);
        Activity profile = AppHost.follow(host);
        assertEquals(UserInfoActivity.class, profile.getClass());
        // The profile's uid extra must equal the tid in the link; 0 is the default getLongExtra
        // returns if the extra is missing.
        assertEquals(uid, profile.getIntent().getLongExtra("uid", 0));

        // Takes the first anchor from the backend's first hot page of 20, so the live link names
        // an anchor that exists.
        long anchor = ServiceFactory.create(AnchorService.class).fetchHot(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().get(0).getUserBase().getUid();
        PageRouter.routeActivityUrl(host, "mangolive://live?tid=" + anchor);
        Intent room = null;
        // The live room is not started at once, so this waits up to 50 rounds of 100 ms, about
        // five seconds, for the host's next started activity.
        for (int i = 0; i < 50 && room == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            room = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(LivePlayActivity2.class.getName(), room.getComponent().getClassName());

        PageRouter.routeActivityUrl(host, "mangolive://fullview?url=" + backend.h5BaseUrl() + "/modules/wish/index.html");
        AppHost.follow(host);
        // A fullview link opens a WebViewDialog tagged webViewDialog over the host instead of a
        // new activity.
        WebViewDialog page = (WebViewDialog) host.getSupportFragmentManager().findFragmentByTag("webViewDialog");
        // A live link on that page (routed from the dialog, a fragment) opens the host's room too.
        WebView web = AppHost.find(page.getDialog().getWindow().getDecorView(), WebView.class, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mangolive://live?tid=" + anchor);
        // Cleared so the wait below reads only the room the dialog's link starts.
        room = null;
        for (int i = 0; i < 50 && room == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            room = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(LivePlayActivity2.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void unknownOrBrokenLinksOpenNothing() {
        FragmentActivity host = host();
        // Covers an empty string, a non-link, an unknown host, a non-numeric tid, a webview link
        // without url and a non-numeric clanId.
        for (String link : new String[]{"", "not a link", "mangolive://nosuchpage", "mangolive://profile?tid=abc",
                "mangolive://webview", "mangolive://joinclan?clanId=x"}) {
            PageRouter.routeActivityUrl(host, link);
            shadowOf(Looper.getMainLooper()).idle();
            // Both the host and the application are checked, since a route could start from
            // either; the link is the failure message.
            assertNull(link, shadowOf(host).getNextStartedActivity());
            assertNull(link, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
