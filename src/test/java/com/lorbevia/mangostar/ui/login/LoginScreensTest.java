/*
 * Drives the login, sign-up, password reset, account revoke, logout and kick flows through the
 * app's real activities under Robolectric, against a backend that AppHost starts before each test.
 * The flows share a set of static helpers, and other test classes reuse them. Every screen is
 * opened through open, which records its controller so closeAll can destroy it. click, type and
 * idle advance the paused main looper by hand. next waits for a started activity and follows it,
 * and awaitDialog and find search the view trees of dialogs. Each test begins logged out: the
 * stored user and the Facebook token are cleared first.
 */
package com.lorbevia.mangostar.ui.login;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.http.param.*;
import com.lorbevia.mangostar.data.http.service.LoginService;
import com.lorbevia.mangostar.data.model.IMState;
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData;
import com.lorbevia.mangostar.data.repository.*;
import com.lorbevia.mangostar.event.TextEvent;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.*;
import com.lorbevia.mangostar.ui.home.activity.RecommendActivity;
import com.lorbevia.mangostar.ui.login.activity.*;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.ClickGuard;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/** A2-A4, A6, A8-A12, A14-A16: phone, SMS, Facebook, Google login, sign-up (age rule), reset, revoke, logout, kick. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScreensTest {
    /**
     * Set anew by servers before each test. signUp and the SMS tests read the codes the backend
     * sent from it, so they need servers to have run first.
     */
    public static Backend backend;
    /**
     * Every controller made by open, in the order opened. It is static, so a closeAll called from
     * another test class also destroys screens opened here.
     */
    private static final List<ActivityController<? extends Activity>> mine = new ArrayList<>();

    @Before
    public void servers() throws Exception {
        backend = AppHost.start();
        // Deletes the stored login so every flow starts from a logged-out app.
        new UserRepo().deleteAll();
        // Without this, a Facebook token left by an earlier test could log the app in.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void close() {
        closeAll();
        // Runs after the screens are destroyed, so no live activity is left holding the released
        // initialiser.
        AppInitializer.release();
    }

    public static void closeAll() {
        AppHost.close();
        // Goes backwards, so each screen is destroyed before the one it was opened from.
        for (int i = mine.size() - 1; i >= 0; i--) {
            mine.get(i).destroy();
        }
        // Clearing the list keeps the next closeAll from destroying the same controllers a second
        // time.
        mine.clear();
    }

    public static String freshPhone() {
        // nextInt(8999999) gives 0 to 8999998, so the suffix runs from 1000000 to 9999998. The
        // result is always nine digits, from "591000000" to "599999998". Being random, it is
        // unlikely but not certain to miss numbers the backend already knows.
        return "59" + (1000000 + new Random().nextInt(8999999));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so closeAll still destroys it if setup throws
        // partway.
        mine.add(controller);
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return controller.setup().get();
    }

    public static void idle() {
        // Moves the paused looper's clock 20 ms ahead and runs the work due by then, such as
        // posted callbacks and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** A tap as a user makes it, seconds after the one before. */
    public static void click(View view) {
        // The guard is asked about a new view that is not in any layout before the real tap, and
        // the tap's result is not checked. Then performClick runs the listener, and the idle runs
        // whatever the listener posted.
        ClickGuard.isFastDoubleClick(new View(view.getContext()));
        view.performClick();
        idle();
    }

    public static Activity next(Activity shown) throws InterruptedException {
        // A screen started from the application context is recorded on the application's shadow,
        // not on the activity's, so both are checked.
        until(() -> shadowOf(shown).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHost.follow(shown);
    }

    /** The latest dialog, once it shows the expected text. */
    static Dialog awaitDialog(String expected) throws InterruptedException {
        // Polls until the latest dialog exists and some TextView in it contains the text. A
        // substring match, so "Wrong verification code" also matches a longer message.
        until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expected, false) != null);
        return ShadowDialog.getLatestDialog();
    }

    static TextView find(View view, String text, boolean exact) {
        // A view that is not a TextView has no text here, so it can only match through its
        // children.
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // With exact, the text must be equal; otherwise containing it is enough. For example,
        // "Sign in" matches "Sign in now" only when exact is false.
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return (TextView) view;
        }
        // Depth-first and in child order, and the view is tested before its children, so the first
        // match in that order is returned. It returns null when nothing matches, or when the view
        // is neither a match nor a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idles so listeners that react to the new text can run before the next step.
        idle();
    }

    /** Opens the phone screen, waits for the country from the IP, enters the number and submits it. */
    static Activity enterPhone(String phone) throws InterruptedException {
        Activity screen = open(PhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneNumberActivity.class));
        TextView code = screen.findViewById(R.id.country_code_tv);
        // The country code is filled in from an IP lookup. Waiting for "+966" keeps the number
        // from being submitted with no country or a different one.
        until(() -> "+966".equals(code.getText().toString()));
        type(screen, R.id.phone_edt, phone);
        click(screen, R.id.action_tv);
        // Returns the next screen: a known number leads to PhonePwdLoginActivity and a new one to
        // SignUpActivity.
        return next(screen);
    }

    /** Signs a new phone number up through the app's screens; ends on the recommended anchors. */
    public static Activity signUp(String phone, String password) throws InterruptedException {
        Activity shown = enterPhone(phone);
        assertEquals(SignUpActivity.class, shown.getClass());
        ((VerifyCodeView) shown.findViewById(R.id.sms_code_edt)).setText(backend.lastSmsCode(phone));
        click(shown, R.id.next_tv);
        shown = next(shown);
        assertEquals(SetPwdActivity.class, shown.getClass());
        type(shown, R.id.pwd_edt, password);
        click(shown, R.id.action_tv);
        shown = next(shown);
        // The screen after the password is tapped through without checking its class. Its next_tv
        // leads to the screen that is returned.
        click(shown, R.id.next_tv);
        return next(shown);
    }

    @Test
    public void aRegisteredNumberGoesToPasswordLoginAndANewOneToSignUp() throws Exception {
        // "500000001" must already be registered on the backend. A fresh random number is expected
        // to be unknown to it.
        assertEquals(PhonePwdLoginActivity.class, enterPhone("500000001").getClass());
        assertEquals(SignUpActivity.class, enterPhone(freshPhone()).getClass());
    }

    @Test
    public void aNewNumberSignsUpAndLogsInWithItsPassword() throws Exception {
        String phone = freshPhone();
        assertEquals(RecommendActivity.class, signUp(phone, "pass1234").getClass());
        // Logs in once more with the number and password just set.
        AppHost.storeLogin("+966", phone, "pass1234");
    }

    @Test
    public void aBirthdayUnder18IsRefusedAndAnAdultOneIsShown() throws Exception {
        Activity fill = open(FillProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), FillProfileActivity.class));
        TextView birthday = fill.findViewById(R.id.birthday_tv);
        click(birthday);
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.mDateDp);
        // DatePicker months start at zero, so 0 is January. A birthday in 2015 is under 18, which
        // brings up the age-limit dialog.
        picker.updateDate(2015, 0, 1);
        awaitDialog(fill.getString(R.string.age_limit));
        // After the refusal the field shows "1990-01-01", not the date that was picked.
        assertEquals("1990-01-01", birthday.getText().toString());
        // Month 4 is May, so 6 May 1995 is shown as "1995-05-06".
        picker.updateDate(1995, 4, 6);
        assertEquals("1995-05-06", birthday.getText().toString());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheRightOneLogsIn() throws Exception {
        Activity shown = enterPhone("500000001");
        click(shown, R.id.sms_login_tv);
        shown = next(shown);
        assertEquals(PhoneSMSLoginActivity.class, shown.getClass());
        awaitDialog(shown.getString(R.string.verify_code_has_sent));
        String sent = backend.lastSmsCode("500000001");
        VerifyCodeView code = shown.findViewById(R.id.sms_code_edt);
        // Picks a code that surely differs from the sent one: "111111" if "000000" was sent, and
        // "000000" otherwise.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(shown, R.id.action_tv);
        awaitDialog("Wrong verification code");
        code.setText(sent);
        click(shown, R.id.action_tv);
        assertEquals(MainActivity.class, next(shown).getClass());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String phone = freshPhone();
        signUp(phone, "pass1234");
        // Sign-up left the app logged in, so the stored login is dropped to reach the phone screen
        // again.
        new UserRepo().deleteAll();
        Activity shown = enterPhone(phone);
        click(shown, R.id.forget_tv);
        shown = next(shown);
        assertEquals(ForgetPwdActivity.class, shown.getClass());
        awaitDialog(shown.getString(R.string.verify_code_has_sent));
        ((VerifyCodeView) shown.findViewById(R.id.sms_code_edt)).setText(backend.lastSmsCode(phone));
        click(shown, R.id.action_tv);
        shown = next(shown);
        type(shown, R.id.pwd_edt, "newpass99");
        click(shown, R.id.action_tv);
        assertEquals(PhonePwdLoginActivity.class, next(shown).getClass());

        // Calls the login service directly, not through a screen, to show that the old password
        // now gets F_FORBIDDEN from the backend.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+966", phone, "pass1234")))).getCode());
        // The new password must still log in.
        AppHost.storeLogin("+966", phone, "newpass99");
    }

    @Test
    public void anAccountBeingCancelledLogsInAgainAfterRevoking() throws Exception {
        String phone = freshPhone();
        signUp(phone, "pass1234");
        UserRepo users = new UserRepo();
        // Only the first eight characters of the token go in the query, so a shorter token would
        // make substring throw.
        HttpURLConnection page = (HttpURLConnection) new URL(backend.h5BaseUrl()
                + "/modules/cancellation/index.html?uid=" + users.load().getUid()
                + "&token=" + users.load().getToken().substring(0, 8)).openConnection();
        // The POST has an empty body: the output stream is opened and closed at once. The expected
        // 200 shows the backend took the cancellation.
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        page.getOutputStream().close();
        assertEquals(200, page.getResponseCode());
        users.deleteAll();

        Activity shown = enterPhone(phone);
        type(shown, R.id.pwd_edt, "pass1234");
        click(shown, R.id.login_tv);
        Dialog dialog = awaitDialog(shown.getString(R.string.sign_in));
        // An exact match picks the control whose whole text is the sign_in string. A substring
        // match could return the dialog's message instead.
        click(find(dialog.getWindow().getDecorView(), shown.getString(R.string.sign_in), true));
        // The half second of wall time lets work on other threads finish before the looper is
        // idled. idle alone only moves the looper's clock.
        Thread.sleep(500);
        idle();
        // After the revoke, the same password login goes on to the main screen.
        click(shown, R.id.login_tv);
        assertEquals(MainActivity.class, next(shown).getClass());
    }

    @Test
    public void aNewFacebookAccountFillsItsProfileThenLogsInToMain() throws Exception {
        Activity login = AppHost.launch();
        // A random token makes the backend see a Facebook account it has never had.
        LoginManager.setNextLoginTokenForTests("fb-" + UUID.randomUUID());
        click(login, R.id.facebook_tv);
        click(login, R.id.facebook_tv);
        Activity fill = next(login);
        assertEquals(FillProfileActivity.class, fill.getClass());
        click(fill, R.id.next_tv);
        assertEquals(RecommendActivity.class, next(fill).getClass());

        // The account now exists, so after the stored login is dropped a second Facebook login
        // goes straight to MainActivity.
        new UserRepo().deleteAll();
        click(login, R.id.facebook_tv);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    @Test
    public void aCancelledGoogleSignInStaysAndANewGoogleAccountFillsItsProfile() throws Exception {
        Activity login = AppHost.launch();
        click(login, R.id.google_tv);
        // getNextStartedActivity takes the Google sign-in intent off the queue. Feeding it back as
        // cancelled must start nothing else, which the next assert checks.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(login).peekNextStartedActivity());

        click(login, R.id.google_tv);
        // An OK result with a random "idToken" extra counts as a Google account that is new to the
        // backend.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("idToken", "gg-" + UUID.randomUUID()));
        assertEquals(FillProfileActivity.class, next(login).getClass());
    }

    @Test
    public void theMainScreenConnectsTheSessionToIm() throws Exception {
        AppHost.storeLogin("+20", "1000000002", "secret002");
        // Forcing a failed state first means the wait below passes only if launching the main
        // screen connects again.
        IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
        idle();
        AppHost.launch();
        // Waits until the main screen reaches CONNECT_SUCCESS.
        until(() -> IMStateLiveData.getInstance().getValue() == IMState.CONNECT_SUCCESS);
    }

    @Test
    public void theAgreementOpensTheBackendsPage() throws Exception {
        Activity login = AppHost.launch();
        click(login, R.id.agreement_tv);
        // The page to load is passed to the started screen as the "web_url" extra.
        String url = shadowOf(login).getNextStartedActivity().getStringExtra("web_url");
        // The URL is the failure message, so a failed assert shows what was opened.
        assertTrue(url, url.startsWith(backend.h5BaseUrl() + "/agreement.html?"));
    }

    @Test
    public void theLogoutLinkClearsTheLoginAndOpensLogin() throws Exception {
        AppHost.storeLogin("+20", "1000000002", "secret002");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        AppHost.settle(); // the main screen's own loads (the day's check-in page) are in before the link is taken
        // Routes the logout deep link as a page would.
        PageRouter.routeActivityUrl(main, "mangolive://logout");
        assertEquals(LoginActivity.class, AppHost.follow(main).getClass());
        assertNull(new UserRepo().load());
    }

    @Test
    public void aKickWithThisDevicesClientIdLogsOutAndAnotherIsIgnored() throws Exception {
        AppHost.storeLogin("+20", "1000000002", "secret002");
        Activity main = AppHost.launch();
        // A kick that names another client id must leave the main screen where it is.
        EventBus.getDefault().post(new TextEvent("another-device"));
        idle();
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The kick is matched against the client id stored for this device. That id logs the user
        // out, and the login screen then shows the offline notice.
        EventBus.getDefault().post(new TextEvent(new IMSettingsRepo().load().getClientId()));
        Activity login = AppHost.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertNull(new UserRepo().load());
        awaitDialog(login.getString(R.string.already_in_another_device_already_offline));
    }
}
