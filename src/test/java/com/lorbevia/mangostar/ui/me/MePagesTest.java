/*
 * Checks that the Me tab, the settings and user profiles open the backend's H5 pages with the
 * right user parameters, and that the pages' JavaScript bridge calls work. meTab logs in and opens
 * the Me tab, tap opens a screen and returns the next one, and loaded reads the URL the screen's
 * WebView was given. The WebView shadow gives only the loaded URL, so shown fetches the same URL
 * again with OkHttp to check the page text. Screens are opened and closed with LoginScreensTest's
 * helpers, so its closeAll tears down each test.
 */
package com.lorbevia.mangostar.ui.me;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.ui.SplashActivity;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.js.JsAndroidBridge;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.login.activity.FillProfileActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * I10 about, contact and agreement; I14 medals; I15 invite friends; I16 task centre; J1 clan home: the entries of
 * the Me tab, the settings and the profile open the backend's H5 pages with the user's parameters, and the bridge
 * calls the pages make do their job.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MePagesTest {

    @After
    public void close() {
        // Destroys the screens opened through LoginScreensTest.open and closes AppHost, including
        // those opened by meTab and by tap through next.
        LoginScreensTest.closeAll();
    }

    /** The main screen of a stored login, on its Me tab. */
    public static Activity meTab(String countryCode, String phone, String password) throws Exception {
        // Starts the backend but does not set LoginScreensTest.backend, so its SMS helpers cannot
        // be used after this alone.
        AppHost.start();
        AppHost.storeLogin(countryCode, phone, password);
        Activity main = AppHost.launch();
        // Taps the bottom bar's Me entry. The returned main screen is then showing the Me tab's
        // views.
        click(main, R.id.me_ll);
        return main;
    }

    /** Taps the view and returns the screen it opens. */
    public static Activity tap(Activity screen, int id) throws InterruptedException {
        click(screen, id);
        return next(screen);
    }

    /** The innermost web view of the screen: the page's web view sits inside the fragment's container. */
    static WebView web(View view) {
        // Children are searched before the view itself, so a WebView nested inside another WebView
        // is found first. The result is null when the tree has no WebView, and then loaded and
        // bridge fail.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    public static String loaded(Activity page) {
        return shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    public static JsAndroidBridge bridge(Activity page) {
        // The page's bridge is the object the WebView registered under the JavaScript name
        // "JsAndroid".
        return (JsAndroidBridge) shadowOf(web(page.getWindow().getDecorView())).getJavascriptInterface("JsAndroid");
    }

    /** What the backend serves at the page's URL. */
    public static String shown(String url) throws Exception {
        // A plain GET with no cookies or headers, so only the parameters in the URL tell the
        // backend who is asking. try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** Taps the profile's header cell with this title once the profile has loaded. */
    private static Activity tapCell(Activity profile, String title) throws InterruptedException {
        RecyclerView cells = profile.findViewById(R.id.rvImp);
        // The profile's cells load later, so this polls until the cell is laid out.
        until(() -> cell(cells, title) != null);
        click(cell(cells, title));
        return next(profile);
    }

    private static View cell(RecyclerView cells, String title) {
        // Looks only at the RecyclerView's attached children, so a cell scrolled out of view is
        // not found. The title must be equal, not just contained.
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView shown = cells.getChildAt(i).findViewById(R.id.tv_title);
            if (shown != null && title.equals(shown.getText().toString())) {
                return cells.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aboutOpensTheContactAndAgreementPages() throws Exception {
        Activity main = meTab("+20", "1000000006", "secret006");
        Activity about = tap(tap(main, R.id.mSettingRl), R.id.setting_about_rl);
        // Each row holds the view to tap, the path the URL must contain and the page heading. The
        // id is boxed in Object[] and cast back to int.
        for (Object[] link : new Object[][]{{R.id.contact_tv, "/contact.html?", "Contact Us"},
                {R.id.user_agreement_tv, "/agreement.html?", "User Agreement"}}) {
            Activity page = tap(about, (int) link[0]);
            assertEquals(WebViewActivity.class, page.getClass());
            String url = loaded(page);
            // The path must be followed at once by country=, and language must be en.
            assertTrue(url, url.contains(link[1] + "country=") && url.contains("&language=en"));
            assertTrue(shown(url).contains("<h1>" + link[2] + "</h1>"));
        }
        click(about, R.id.title_back_iv);
        assertTrue(about.isFinishing());
    }

    @Test
    public void theMedalPagesShowWhoseMedalsTheyAre() throws Exception {
        // Signs Karim in through FamilyTest's helper and keeps his uid for opening his profile.
        // Omar's login then becomes the app's stored login.
        long karim = login("Karim");
        Activity main = meTab("+966", "500000005", "secret005");
        Activity mine = tap(main, R.id.mContributeRl);
        assertTrue(shown(loaded(mine)).contains("Omar has earned 0 medals."));
        // The medal page's bridge reports the logged-in user's avatar as its head picture.
        assertEquals(UserManager.getInstance().getUser().getAvatar(), bridge(mine).getHeadPic());

        // Another user's profile lists the medals; a tap opens that user's medal page, by uid only.
        Activity profile = LoginScreensTest.open(UserInfoActivity.class,
                UserInfoActivity.newIntent(RuntimeEnvironment.getApplication(), karim));
        RecyclerView medals = profile.findViewById(R.id.tvRvTags);
        // Karim has a single medal, so the tag list must show exactly one cell before it is
        // tapped.
        until(() -> medals.getChildCount() == 1);
        click(medals.getChildAt(0));
        String other = loaded(next(profile));
        // Another user's medal page carries that user's uid followed by more parameters, and no
        // token.
        assertTrue(other, other.contains("/h5/medals/other.html?uid=" + karim + "&") && !other.contains("token="));
        assertTrue(shown(other).contains("Karim has earned 1 medal."));
    }

    @Test
    public void anInviteLinkFillsTheCodeOfANewAccountAndTheInviterSeesTheFriend() throws Exception {
        Activity main = meTab("+966", "500000005", "secret005");
        String invite = loaded(tap(main, R.id.mInviteTv));
        assertTrue(shown(invite).contains("Your invitation code: 880005. Friends who joined with it: 0."));
        // The Me tab's screens are closed before the stored login is dropped, so the deep link
        // starts a clean splash screen.
        LoginScreensTest.closeAll();

        new UserRepo().deleteAll();
        // The deep link carries the invite code 880005. setClassName sends it to SplashActivity
        // directly instead of resolving it.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.onelink.invalid/?deep_link_value=880005&deep_link_sub1=invite"))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity login = AppHost.follow(LoginScreensTest.open(SplashActivity.class, link));
        LoginManager.setNextLoginTokenForTests("fb-" + UUID.randomUUID());
        click(login, R.id.facebook_tv);
        click(login, R.id.facebook_tv);
        Activity fill = next(login);
        assertEquals(FillProfileActivity.class, fill.getClass());
        // The code from the link must already be filled in on the new account's profile form.
        assertEquals("880005", ((TextView) fill.findViewById(R.id.invite_code_tv)).getText().toString());
        click(fill, R.id.next_tv);
        next(fill);
        // The inviter's page URL from before is fetched again, and the count has gone from 0 to 1.
        assertTrue(shown(invite).contains("Friends who joined with it: 1."));
    }

    @Test
    public void theTaskCentreChecksTheUserInAndShowsThePagesTips() throws Exception {
        Activity main = meTab("+20", "1000000002", "secret002");
        Activity tasks = tap(main, R.id.noticeCl);
        assertTrue(shown(loaded(tasks)).contains("Checked in for today (1 day in a row)."));
        // A bridge message of type "tips" shows its content as a toast. The wait allows for the
        // toast being posted later.
        bridge(tasks).postMessage("{\"type\":\"tips\",\"content\":\"Reward claimed\"}");
        until(() -> "Reward claimed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theClanHomeOpensForTheUsersClanFromMeAndFromAProfile() throws Exception {
        long karim = login("Karim");
        Activity main = meTab("+966", "500000005", "secret005");
        Activity clan = tap(main, R.id.mFamilyRl);
        assertEquals(FamilyRankActivity.class, clan.getClass());
        // Opened from Me, the clan screen's title is the "my family" string.
        assertEquals(clan.getString(R.string.my_family), ((TextView) clan.findViewById(R.id.tv_title)).getText().toString());
        String url = loaded(clan);
        long omar = UserManager.getInstance().getUser().getUid();
        assertTrue(url, url.contains("/clan/index.html?uid=" + omar + "&token="));
        assertTrue(shown(url).contains("Your clan: Desert Stars."));
        // The bridge's close call finishes the hosting screen.
        bridge(clan).close();
        assertTrue(clan.isFinishing());

        // A profile without a clan opens the clan home of the user looking at it.
        Activity profile = LoginScreensTest.open(UserInfoActivity.class,
                UserInfoActivity.newIntent(RuntimeEnvironment.getApplication(), karim));
        // Karim has no clan, so his profile's clan cell opens the clan home with Omar's uid.
        Activity home = tapCell(profile, profile.getString(R.string.user_info_clan));
        assertEquals(FamilyRankActivity.class, home.getClass());
        assertTrue(loaded(home).contains("?uid=" + omar + "&"));
    }
}
