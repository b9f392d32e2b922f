package com.lorbevia.mangostar.ui.me.bindphone;

import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PwdLoginParam;
import com.lorbevia.mangostar.data.http.service.LoginService;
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

/** I11: the bind link shows a phone account its number, and the change screen replaces it after the SMS check. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindPhoneTest {

    @After
    public void close() {
        AppHost.close();
    }

    private static ResultCode login(String phone) throws InterruptedException {
        return await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+966", phone, "secret006")))).getCode();
    }

    private static void submit(Activity change, String phone, String code) {
        ((EditText) change.findViewById(R.id.bind_phone_edt_phone)).setText(phone);
        ((EditText) change.findViewById(R.id.bind_phone_edt_sms_code)).setText(code);
        LoginScreensTest.click(change, R.id.bind_phone_tv_action);
        for (int i = 0; i < 10; i++) { // the answer
            LoginScreensTest.idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aPhoneAccountChangesItsNumberWithTheRightSmsCodeOnly() throws Exception {
        Backend backend = AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.routeActivityUrl(host, "mangolive://becomephonebind");
        Activity bound = null;
        for (int i = 0; i < 50 && !(bound instanceof BoundActivity); i++) {
            Thread.sleep(50);
            bound = AppHost.follow(host);
        }
        assertTrue(((TextView) bound.findViewById(R.id.phone_tv)).getText().toString().contains("1000000006"));

        bound.findViewById(R.id.change_tv).performClick();
        Activity change = AppHost.follow(bound);
        TextView country = change.findViewById(R.id.bind_phone_tv_country_code);
        until(() -> "+966".equals(country.getText().toString()));
        submit(change, "500000005", "123456"); // Omar's number
        String phone = LoginScreensTest.freshPhone();
        ((EditText) change.findViewById(R.id.bind_phone_edt_phone)).setText(phone);
        LoginScreensTest.click(change, R.id.bind_phone_tv_send_sms);
        until(() -> backend.lastSmsCode(phone) != null);
        String code = backend.lastSmsCode(phone);
        submit(change, phone, code.equals("000000") ? "111111" : "000000");
        assertNull("a refused number or code stays on the screen", shadowOf(change).peekNextStartedActivity());

        submit(change, phone, code);
        until(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(BindPhoneSuccessActivity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ResultCode.S_OK, login(phone));
        assertEquals(ResultCode.F_FORBIDDEN, login("500000005"));
        assertEquals(ResultCode.F_NOT_FOUND, await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+20", "1000000006", "secret006")))).getCode());
    }
}
