/*
 * Exercises phone binding reached through the app's deep link, against a Backend started in the
 * test process that can report the last SMS code sent to a number. bindLink opens the link from a
 * bare FragmentActivity and polls until another screen appears. sendCode waits for the country
 * code, types a number and requests a code. submit types a number and code, taps the action and
 * pumps the looper while the reply arrives. One test changes a phone account's number and checks
 * old and new logins through LoginService. The other signs up through Facebook and binds a number
 * with a password.
 */
package com.lorbevia.mangostar.ui.me.bindphone;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PwdLoginParam;
import com.lorbevia.mangostar.data.http.service.LoginService;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.UUID;

/** I11: the bind link shows a phone account its number to change after the SMS check, and lets an account without one bind it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindPhoneTest {

    @After
    public void close() {
        AppHost.close();
    }

    /**
     * Logs in straight through the API with the +966 country code and returns only the result
     * code, so tests can compare S_OK, F_FORBIDDEN or F_NOT_FOUND.
     */
    private static ResultCode login(String phone, String password) throws InterruptedException {
        return await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+966", phone, password)))).getCode();
    }

    private static void submit(Activity change, String phone, String code) {
        ((EditText) change.findViewById(R.id.bind_phone_edt_phone)).setText(phone);
        ((EditText) change.findViewById(R.id.bind_phone_edt_sms_code)).setText(code);
        LoginScreensTest.click(change, R.id.bind_phone_tv_action);
        // Ten rounds of idling plus a 30 ms sleep, about 300 ms in all, give the background reply
        // time to post its callback. An interrupt becomes an AssertionError so that callers need
        // not handle it.
        for (int i = 0; i < 10; i++) { // the answer
            LoginScreensTest.idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Follows the bind link from the app until the screen it opens. */
    private static Activity bindLink() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeActivityUrl(host, "mangolive://becomephonebind");
        Activity shown = host;
        // Up to 50 tries of 50 ms each, about 2.5 s. If nothing opened, the host itself is
        // returned, so the caller's class assertion fails instead of the test hanging.
        for (int i = 0; i < 50 && shown == host; i++) {
            Thread.sleep(50);
            shown = AppHost.follow(host);
        }
        return shown;
    }

    /** Enters a new number on the bind screen and has its SMS code sent; answers the code. */
    private static String sendCode(Backend backend, Activity screen, String phone) throws Exception {
        TextView country = screen.findViewById(R.id.bind_phone_tv_country_code);
        // Waiting for the +966 country code shows the screen has finished its setup before the
        // number is typed.
        until(() -> "+966".equals(country.getText().toString()));
        ((EditText) screen.findViewById(R.id.bind_phone_edt_phone)).setText(phone);
        LoginScreensTest.click(screen, R.id.bind_phone_tv_send_sms);
        // Polls the backend until it has recorded a code for this number, then reads that code.
        until(() -> backend.lastSmsCode(phone) != null);
        return backend.lastSmsCode(phone);
    }

    @Test
    public void aPhoneAccountChangesItsNumberWithTheRightSmsCodeOnly() throws Exception {
        Backend backend = AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        Activity bound = bindLink();
        assertEquals(BoundActivity.class, bound.getClass());
        assertTrue(((TextView) bound.findViewById(R.id.phone_tv)).getText().toString().contains("1000000006"));

        bound.findViewById(R.id.change_tv).performClick();
        Activity change = AppHost.follow(bound);
        String phone = LoginScreensTest.freshPhone();
        String code = sendCode(backend, change, phone);
        // Tries another user's existing number with a made-up code, which the screen is expected
        // to refuse.
        submit(change, "500000005", "123456"); // Omar's number
        // Picks a code that always differs from the real one: if the real code is 000000 it sends
        // 111111, otherwise 000000.
        submit(change, phone, code.equals("000000") ? "111111" : "000000");
        // peek leaves the started-intent queue untouched, so the success check below still sees
        // the first intent started.
        assertNull("a refused number or code stays on the screen", shadowOf(change).peekNextStartedActivity());

        submit(change, phone, code);
        until(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(BindPhoneSuccessActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The new number now logs in with the old password. The other user's number does not, and
        // the old +20 number is no longer found.
        assertEquals(ResultCode.S_OK, login(phone, "secret006"));
        assertEquals(ResultCode.F_FORBIDDEN, login("500000005", "secret006"));
        assertEquals(ResultCode.F_NOT_FOUND, await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+20", "1000000006", "secret006")))).getCode());
    }

    @Test
    public void aFacebookAccountBindsANumberWithAPasswordTypedTwiceAlike() throws Exception {
        Backend backend = AppHost.start();
        // Clears stored users and the Facebook token so the launch lands on the login screen.
        new UserRepo().deleteAll();
        AccessToken.setCurrentAccessToken(null);
        Activity login = AppHost.launch();
        // A random token makes each run sign up a new Facebook account.
        LoginManager.setNextLoginTokenForTests("fb-" + UUID.randomUUID());
        LoginScreensTest.click(login, R.id.facebook_tv);
        LoginScreensTest.click(login, R.id.facebook_tv);
        Activity fill = LoginScreensTest.next(login);
        LoginScreensTest.click(fill, R.id.next_tv);
        LoginScreensTest.next(fill);

        Activity bind = bindLink();
        // This account has no number, so the link opens the bind screen rather than BoundActivity.
        assertEquals(BindPhoneActivity.class, bind.getClass());
        String phone = LoginScreensTest.freshPhone();
        submit(bind, phone, sendCode(backend, bind, phone));
        Activity password = LoginScreensTest.next(bind);
        assertEquals(BindPhoneSetPwdActivity.class, password.getClass());
        ((EditText) password.findViewById(R.id.pwd_edt)).setText("open1234");
        ((EditText) password.findViewById(R.id.confirm_pwd_edt)).setText("open12345");
        LoginScreensTest.click(password, R.id.action_tv);
        Fragment toast = ((FragmentActivity) password).getSupportFragmentManager().findFragmentByTag("ToastDialog");
        assertEquals(password.getString(R.string.pwd_not_match), toast.requireArguments().getString("toast_message"));
        ((EditText) password.findViewById(R.id.confirm_pwd_edt)).setText("open1234");
        LoginScreensTest.click(password, R.id.action_tv);
        assertEquals(BindPhoneSuccessActivity.class, LoginScreensTest.next(password).getClass());
        assertEquals(ResultCode.S_OK, login(phone, "open1234"));
    }
}
