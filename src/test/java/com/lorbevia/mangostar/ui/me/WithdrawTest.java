/*
 * Drives the Me tab's withdraw entry under Robolectric with the main looper paused. The first test
 * logs in a host, checks that the entry and its "New" mark are visible, taps through to the web
 * page, and checks that the mark stays hidden after a relaunch. The second checks that a user who
 * hosts no live sees no entry. The MePagesTest helpers log in and open the Me tab, tap, and read
 * the loaded URL and the page text. The after-hook calls LoginScreensTest.closeAll and
 * AppHost.close so that each test starts without the previous one's screens.
 */
package com.lorbevia.mangostar.ui.me;

import static com.lorbevia.mangostar.ui.me.MePagesTest.loaded;
import static com.lorbevia.mangostar.ui.me.MePagesTest.meTab;
import static com.lorbevia.mangostar.ui.me.MePagesTest.shown;
import static com.lorbevia.mangostar.ui.me.MePagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * G10: a host withdraws her earnings from the Me tab on the backend's withdraw page, whose "New" mark goes once she
 * opened it; a user who hosts no live has no withdraw entry (the agent's coin page: HostCentreTest).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawTest {

    @After
    public void close() {
        LoginScreensTest.closeAll();
        AppHost.close();
    }

    @Test
    public void laylaOpensHerEarningsToWithdrawAndTheNewMarkGoes() throws Exception {
        Activity main = meTab("+966", "500000001", "secret001");
        assertEquals(View.VISIBLE, main.findViewById(R.id.mWithDrawFl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mWithDrawNewTv).getVisibility());

        Activity page = tap(main, R.id.mWithDrawFl);
        assertEquals(WebViewActivity.class, page.getClass());
        String url = loaded(page);
        // Only the prefix is checked: the H5 base URL, the withdraw path and a uid query key. The
        // uid value itself is not pinned.
        assertTrue(url, url.startsWith(BaseUrlManager.getH5BaseUrl() + "/modules/withdraw/index.html?uid="));
        // The page text is passed as the failure message, so a mismatch prints what the page
        // actually showed.
        assertTrue(shown(url), shown(url).contains("Layla, your earnings: 1060 beans to withdraw."));
        // The mark is read on the Me tab activity that stayed behind the web page, so opening the
        // page alone must hide it.
        assertEquals(View.GONE, main.findViewById(R.id.mWithDrawNewTv).getVisibility());
        AppHost.close();

        // After the app is closed and launched again, the mark must still be hidden. This shows
        // the state lasts beyond the first activity's views.
        Activity again = AppHost.launch();
        LoginScreensTest.click(again, R.id.me_ll);
        assertEquals(View.GONE, again.findViewById(R.id.mWithDrawNewTv).getVisibility());
    }

    @Test
    public void aUserWhoHostsNoLiveHasNoWithdrawEntry() throws Exception {
        Activity main = meTab("+966", "500000005", "secret005");
        assertEquals(View.GONE, main.findViewById(R.id.mWithDrawFl).getVisibility());
    }
}
