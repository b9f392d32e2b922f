package com.lorbevia.mangostar;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Starts the broker and the backend replacement on 127.0.0.1, lets
 * Robolectric create MangoStarApplication from the manifest, launches SplashActivity as the launcher does, follows
 * it to the next screen, prints that screen's activity and texts, and writes its PNG under target/screens/.
 * Add -Dmangostar.login=COUNTRYCODE:PHONE:PASSWORD (e.g. +966:500000005:secret005) to start with that account
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void servers() throws Exception {
        AppHost.start();
    }

    @Test
    public void start() throws Exception {
        String login = System.getProperty("mangostar.login");
        if (login != null && !login.isEmpty()) {
            String[] account = login.split(":", 3);
            AppHost.storeLogin(account[0], account[1], account[2]);
        }
        Activity shown = AppHost.launch();
        File png = AppHost.screenshot(shown, shown.getClass().getSimpleName());
        System.out.println("Shown: " + shown.getClass().getName());
        for (String text : AppHost.visibleTexts(shown)) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
