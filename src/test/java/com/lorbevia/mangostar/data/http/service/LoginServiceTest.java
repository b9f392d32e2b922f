package com.lorbevia.mangostar.data.http.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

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

    private static <T> ApiResult<T> await(LiveData<ApiResult<T>> answer) throws InterruptedException {
        @SuppressWarnings("unchecked")
        ApiResult<T>[] got = new ApiResult[1];
        answer.observeForever(result -> got[0] = result);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", got[0]);
        return got[0];
    }

    @Test
    public void theRightPasswordLogsInAndAWrongOneIsRefused() throws Exception {
        LoginService service = ApiServiceFactory.create(LoginService.class);

        ApiResult<LoginData> ok = await(service.pwdLogin(
                new BaseParam<>(new PwdLoginParam("+966", "500000005", "secret005"))));
        assertEquals(ResultCode.S_OK, ok.getCode());
        assertEquals("Omar", ok.getData().getFullUser().getUser().getName());

        ApiResult<LoginData> wrong = await(service.pwdLogin(
                new BaseParam<>(new PwdLoginParam("+966", "500000005", "secret000"))));
        assertEquals(ResultCode.F_FORBIDDEN, wrong.getCode());
    }
}
