package com.lorbevia.mangostar.ui.me;

import static com.lorbevia.mangostar.ui.me.MePagesTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * D12 an anchor who is also an agent opens the host centre and the agent (coin) page from the Me tab, the backend's
 * live centre with the user's parameters. Then a user who is neither sees neither entry.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostCentreTest {

    @After
    public void close() {
        LoginScreensTest.closeAll();
    }

    @Test
    public void theHostAndAgentEntriesOpenTheLiveCentre() throws Exception {
        Activity main = meTab("+966", "500000001", "secret001");
        assertTrue(main.findViewById(R.id.mAgentTv).isShown() && main.findViewById(R.id.mCoinTv).isShown());
        Activity host = tap(main, R.id.mAgentTv);
        assertEquals(WebViewActivity.class, host.getClass());
        String url = loaded(host);
        assertTrue(url, url.contains("/modules/liveCenter/index.html?type=live&uid="));
        assertTrue(shown(url).contains("Layla hosted 1 video live and earned"));
        String coin = loaded(tap(main, R.id.mCoinTv));
        assertTrue(coin, coin.contains("/modules/liveCenter/index.html?uid=") && coin.contains("&token="));
        assertTrue(shown(coin).contains("Layla hosted 1 video live"));
    }

    @Test
    public void aUserWhoIsNeitherSeesNeitherEntry() throws Exception {
        Activity main = meTab("+20", "1000000006", "secret006");
        assertEquals(View.GONE, main.findViewById(R.id.mAgentTv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mCoinTv).getVisibility());
    }
}
