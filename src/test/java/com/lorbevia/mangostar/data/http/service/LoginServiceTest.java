/*
 * Checks the password login call through LoginService against the backend started before each
 * test. The right password must give S_OK and the user's name, and a wrong one F_FORBIDDEN.
 */
package com.lorbevia.mangostar.data.http.service;

import static org.junit.Assert.assertEquals;



import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PwdLoginParam;
import com.lorbevia.mangostar.data.model.LoginData;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** A7: the app's password login against the backend replacement, right and wrong password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginServiceTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }


    @Test
    public void theRightPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        LoginService service = ApiServiceFactory.create(LoginService.class);

        // AppHost.await runs the call and returns its ApiResult; no login is stored before it.
        ApiResult<LoginData> ok = AppHost.await(service.pwdLogin(
                new BaseParam<>(new PwdLoginParam("+966", "500000005", "secret005"))));
        assertEquals(ResultCode.S_OK, ok.getCode());
        assertEquals("Omar", ok.getData().getFullUser().getUser().getName());

        // Same country code and number with only the password changed, so the refusal depends on
        // the password alone.
        ApiResult<LoginData> wrong = AppHost.await(service.pwdLogin(
                new BaseParam<>(new PwdLoginParam("+966", "500000005", "secret000"))));
        assertEquals(ResultCode.F_FORBIDDEN, wrong.getCode());
    }
}
