/*
 * Robolectric tests of outgoing share links and incoming deep links. To share, a logged-in account
 * opens the invite page from the Me tab, an invite JSON goes in through the page's JS bridge, the
 * share sheet appears as a dialog fragment, and the test clicks one target, then inspects the
 * started intent, the clipboard or the latest toast. For incoming links, an ACTION_VIEW intent
 * aimed at the splash screen is followed through the activities the app starts until the expected
 * screen shows.
 */
package com.lorbevia.mangostar.ui.js;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.MePagesTest.bridge;
import static com.lorbevia.mangostar.ui.me.MePagesTest.meTab;
import static com.lorbevia.mangostar.ui.me.MePagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.SplashActivity;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** M3 OneLink deep links into the app; M7 sharing an H5 page as a OneLink to the share targets. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneLinkTest {

    /**
     * Invite payload in the form the bridge's share call takes; the tests expect its code in
     * deep_link_value, its type in deep_link_sub1, its content before the link, and its link as
     * the Android fallback with a way parameter added.
     */
    private static final String INVITE = "{\"inviteCode\":\"880005\",\"type\":\"invite\",\"content\":\"Join me on MangoStar\","
            + "\"link\":\"https://mangostar.invalid/download?inviteCode=880005\",\"name\":\"Omar\",\"mangoId\":880005}";

    @After
    public void close() {
        LoginScreensTest.closeAll();
    }

    /** The invite page, shared through the share sheet's target with this id. */
    private static Activity share(Activity page, int target) throws InterruptedException {
        // share is called on the bridge directly, so no page script runs; the sheet is shown
        // asynchronously, hence the wait for the shareDialog tag.
        bridge(page).share(INVITE);
        until(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("shareDialog");
        click(sheet.requireDialog().findViewById(target));
        // Returns the same page so a call can be passed straight into started.
        return page;
    }

    private static Intent started(Activity page) throws InterruptedException {
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Consumes the started intent, so a later share sees only the intent it started itself.
        return shadowOf(page).getNextStartedActivity();
    }

    private static Activity openFrom(String link) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return AppHost.follow(LoginScreensTest.open(SplashActivity.class, open));
    }

    @Test
    public void aSharedInvitePageGoesOutAsAOneLinkWithTheCode() throws Exception {
        Activity page = tap(meTab("+966", "500000005", "secret005"), R.id.mInviteTv);
        String text = started(share(page, R.id.tv_whatsapp)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Join me on MangoStar\nhttps://app.onelink.invalid/?"));
        // The shared text is the content, a newline, then the link, so everything after the first
        // newline is parsed as the URI.
        Uri link = Uri.parse(text.substring(text.indexOf('\n') + 1));
        assertEquals("880005", link.getQueryParameter("deep_link_value"));
        assertEquals("invite", link.getQueryParameter("deep_link_sub1"));
        assertEquals("mangolive://splash", link.getQueryParameter("af_dp"));
        // The fallback keeps the invite link and adds way set to the chosen target's name.
        assertEquals("https://mangostar.invalid/download?inviteCode=880005&way=WHATSAPP", link.getQueryParameter("af_android_url"));

        share(page, R.id.tv_copy_link);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        until(() -> clipboard.hasPrimaryClip());
        // In the copied text the fallback is still encoded inside the link's query, so its way
        // parameter shows as way%3DCOPY_LINK.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("way%3DCOPY_LINK"));
        assertEquals(page.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTargetSharesOnlyThroughItsAppAndInstagramAsksForThePhotos() throws Exception {
        Activity page = tap(meTab("+966", "500000005", "secret005"), R.id.mInviteTv);
        share(page, R.id.tv_share_line);
        // With no app for this target installed, the share shows the error toast and starts
        // nothing.
        until(() -> page.getString(R.string.share_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no Line app, no share", shadowOf(page).getNextStartedActivity());
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // Installing that package in the shadow package manager makes the target app count as
        // present, so the next share starts an intent whose data carries a text query.
        shadowOf(page.getPackageManager()).installPackage(line);
        Uri lineShare = started(share(page, R.id.tv_share_line)).getData();
        assertTrue(lineShare.toString(), lineShare.getQueryParameter("text").contains("?deep_link_value=880005&deep_link_sub1=invite"));

        for (int target : new int[]{R.id.tv_share_facebook, R.id.tv_share_twitter}) {
            // These two targets send a chooser-style intent, so the text is read from the intent
            // wrapped in EXTRA_INTENT.
            Intent sheet = started(share(page, target)).getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(sheet.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.onelink.invalid/?deep_link_value=880005"));
        }

        Intent ask = started(share(page, R.id.tv_share_instagram)); // the app holds no photo permission yet
        // The intent started is the system permission request and not a share, and a dialog tagged
        // ToastDialog must follow it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        until(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ToastDialog") != null);
    }

    @Test
    public void aOneLinkToAScreenOpensItOnceTheAppIsConnectedAndOneWithoutValueOpensNothing() throws Exception {
        long karim = login("Karim");
        // login returns the account's uid; the account logged in last is the one that opens the
        // link.
        login("Omar");
        Activity shown = openFrom("https://app.onelink.invalid/?deep_link_value="
                + Uri.encode("mangolive://profile?tid=" + karim) + "&deep_link_sub1=live");
        // Follows started activities for up to 100 rounds of 100 ms, about ten seconds, because
        // the link is routed only once the app is connected.
        for (int i = 0; i < 100 && !(shown instanceof UserInfoActivity); i++) {
            Thread.sleep(100);
            shown = AppHost.follow(shown);
        }
        assertEquals(UserInfoActivity.class, shown.getClass());
        // The uid reaches the profile as a long extra named uid; 0 is what a missing extra would
        // give.
        assertEquals(karim, shown.getIntent().getLongExtra("uid", 0));
        Activity profile = shown;
        until(() -> AppHost.lookFaults(profile.getWindow().getDecorView()).isEmpty()); // the profile has loaded
        // Closes every screen so that the second link starts the app afresh.
        LoginScreensTest.closeAll();

        Activity main = openFrom("https://app.onelink.invalid/?deep_link_sub1=live");
        // Twenty rounds of 50 ms, about one second, are followed with no early exit; ending on the
        // main screen shows that a link with no value opened no other screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            main = AppHost.follow(main);
        }
        assertEquals(MainActivity.class, main.getClass());
    }
}
