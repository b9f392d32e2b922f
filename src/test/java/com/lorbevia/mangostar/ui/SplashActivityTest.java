package com.lorbevia.mangostar.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.ui.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** A1: the launcher opens the splash screen, which routes by the stored login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        AppHost.close();
    }

    @Test
    public void withoutStoredLoginTheSplashLeadsToLogin() {
        Activity shown = AppHost.launch();
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void withStoredLoginTheSplashLeadsToMain() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity shown = AppHost.launch();
        assertEquals(MainActivity.class, shown.getClass());
    }
}
