/*
 * Checks, under Robolectric with a paused main looper, that the app's start sets up crash
 * reporting, the g3 token with the advertising id, and the Twitter SDK. Each test gets a fresh
 * backend from AppHost.start in servers and releases it, plus any wallet activity, in close. Tests
 * drive real screens by launching, following, routing URLs and clicking views, then read back what
 * Crashlytics, the backend or shared preferences hold. Asynchronous results such as the check-in
 * answer, billing setup and the posted order are awaited through until before anything is
 * asserted.
 */
package com.lorbevia.mangostar;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.data.model.ShareInfo;
import com.lorbevia.mangostar.data.model.manager.BillingPurchaseManager;
import com.lorbevia.mangostar.data.model.manager.CheckinManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.ShareHelper;
import com.tencent.turingfd.sdk.pri_mini.g3;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import androidx.fragment.app.FragmentActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** P2 crash reporting, P3 anti-fraud token and advertising id, P14 Twitter SDK setup. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SdkSetupTest {
    /**
     * The backend from AppHost.start; tests read its H5 base URL and the advertising ids it
     * received with orders.
     */
    private Backend backend;
    /**
     * Only the advertising-id test builds this wallet, which is why close destroys it only when it
     * is non-null.
     */
    private ActivityController<WalletActivity> wallet;

    @Before
    public void servers() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void close() {
        AppHost.close();
        if (wallet != null) {
            wallet.destroy();
        }
    }

    /**
     * Taps the Google button on the login screen, answers the sign-in activity that tap started
     * with RESULT_OK and the given intent as result data, then follows to the next screen; a
     * statusCode extra of 7 or a null intent selects the case under test.
     */
    private static void googleSignInAnswered(Activity login, Intent answer) {
        assertEquals(LoginActivity.class, login.getClass());
        // A click on a throwaway view is registered with the guard first, so the button's tap is
        // not treated as a quick repeat of an earlier one.
        ClickGuard.isFastDoubleClick(new View(login));
        login.findViewById(R.id.google_tv).performClick();
        ClickGuard.isFastDoubleClick(new View(login)); // no recent tap on it for the next test's
        // getNextStartedActivity yields the sign-in intent the tap launched, and receiveResult
        // delivers the answer as that activity's result.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, answer);
        AppHost.follow(login);
    }

    @Test
    public void crashReportsNameTheLoggedInUserAndKeepAFailedGoogleSignIn() throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        AppHost.storeLogin("+966", "500000005", "secret005");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // After login, the Crashlytics user id must be the stored user's short id written as a
        // string.
        assertEquals(String.valueOf(new UserRepo().load().getShortId()), crashlytics.userId());
        until(() -> !new CheckinManager().shouldShowCheckinDialog()); // the home tab's check-in answer is in

        // Logout goes through the URL router rather than a button, and follow returns the screen
        // it opens.
        PageRouter.routeActivityUrl(main, "mangolive://logout");
        Activity login = AppHost.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("a logged-out session names no user", "", crashlytics.userId());

        // Comparing against the count taken here keeps earlier exceptions out of the check: with
        // before = 2, the size must become 3 and index 2 must hold the ApiException with status 7.
        int before = crashlytics.recordedExceptions().size();
        googleSignInAnswered(login, new Intent().putExtra("statusCode", 7));
        List<Throwable> recorded = crashlytics.recordedExceptions();
        assertEquals(before + 1, recorded.size());
        assertEquals(7, ((ApiException) recorded.get(before)).getStatusCode());
    }

    @Test
    public void aGoogleSignInTheUserCancelsIsNoCrash() throws Exception {
        // A null answer carries no statusCode, and the recorded count must stay unchanged.
        int before = FirebaseCrashlytics.getInstance().recordedExceptions().size();
        googleSignInAnswered(AppHost.launch(), null);
        assertEquals(before, FirebaseCrashlytics.getInstance().recordedExceptions().size());
    }

    @Test
    public void theStartKeepsTheTuringTokenAndAnOrderCarriesTheAdvertisingId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The value returned by g3.a(app).a() must be non-empty and must end up stored under
        // turing_token in the app_confs preferences.
        String token = g3.a(app).a();
        assertFalse(token.isEmpty());
        until(() -> token.equals(app.getSharedPreferences("app_confs", Context.MODE_PRIVATE)
                .getString("turing_token", null)));

        AppHost.storeLogin("+966", "500000005", "secret005");
        // Billing is initialised and its setup awaited before the wallet is built.
        BillingPurchaseManager.getInstance().init();
        until(() -> BillingPurchaseManager.getInstance().setupSucceed());
        wallet = Robolectric.buildActivity(WalletActivity.class, WalletActivity.newIntent(app, true)).setup();
        RechargeDialog dialog = (RechargeDialog) wallet.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog");
        // Once four billing items are loaded, the first is chosen and confirmed; exactly one order
        // must reach the backend, carrying an id equal to both AdvertisingIdClient's and
        // MangoStarApplication.advertisingId.
        until(() -> dialog.billingAdapter.getData().size() == 4);
        dialog.billingAdapter.getOnItemClickListener().onItemClick(dialog.billingAdapter, null, 0);
        ClickGuard.isFastDoubleClick(new View(app));
        dialog.binding.confirmText.performClick();
        ClickGuard.isFastDoubleClick(new View(app));
        until(() -> backend.orderAdIds().size() == 1);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), backend.orderAdIds().get(0));
        assertEquals(MangoStarApplication.advertisingId, backend.orderAdIds().get(0));
    }

    @Test
    public void theStartSetsUpTwitterSoATweetOpensWithItsTextAndLink() throws Exception {
        TwitterAuthConfig auth = Twitter.getInstance().getTwitterAuthConfig();
        // The Twitter config must hold exactly these key and secret strings.
        assertEquals("YOUR_TWITTER_CONSUMER_KEY", auth.getConsumerKey());
        assertEquals("YOUR_TWITTER_CONSUMER_SECRET", auth.getConsumerSecret());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo share = new ShareInfo();
        share.setContent("Watch Layla live");
        share.setLink(backend.h5BaseUrl() + "/share?uid=1");
        ShareHelper.shareToTwitter(screen, share);
        // The started activity wraps the tweet intent in EXTRA_INTENT; its text must be the
        // content, a space, then the link.
        Intent tweet = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch Layla live " + backend.h5BaseUrl() + "/share?uid=1", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }
}
