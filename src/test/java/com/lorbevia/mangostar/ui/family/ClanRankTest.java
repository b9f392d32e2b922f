/*
 * Checks that the clan page's rank row leads to a clan rankings web page for the logged-in user
 * and their clan. The test logs a seeded account in, opens the clan page and waits for the clan
 * name to appear. It then clicks the rank row and follows the activity that click starts. It finds
 * the web view that has loaded a URL and checks the uid, token and clan id in that URL. Finally it
 * fetches the same URL over HTTP to confirm that the server serves the page.
 */
package com.lorbevia.mangostar.ui.family;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J11: the clan page's rank row opens the clan rankings page for this clan and user. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClanRankTest {

    /**
     * Runs after each test, whether it passed or failed, so the host that login starts through
     * AppHost is closed before the next test.
     */
    @After
    public void close() {
        AppHost.close();
    }

    /** The web view that loaded a page (the layout's container is a web view too). */
    static WebView web(View view) {
        // A web view counts only once its shadow records a loaded URL, so the container web view
        // that loaded nothing is passed over and the search continues into its children; null
        // means no page has loaded yet, which callers poll on.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // cast runs only on view groups; children are searched depth first and the first hit wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRankRowOpensThisClansRankings() throws Exception {
        long omar = login("Omar");
        int clanId = UserManager.getInstance().getUser().getClanId();
        var controller = Robolectric.buildActivity(MyFamilyActivity.class,
                MyFamilyActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        // Waiting for the clan name ensures the clan info has loaded before the rank row is
        // clicked.
        until(() -> AppHost.visibleTexts(controller.get()).contains("Desert Stars"));
        controller.get().findViewById(R.id.layout_rank).performClick();
        // AppHost.follow yields the activity started by the click, which must be the rankings page
        // and show its title string.
        Activity rank = AppHost.follow(controller.get());
        assertEquals(FamilyRankActivity.class, rank.getClass());
        assertEquals(rank.getString(R.string.family_rank_title), ((TextView) rank.findViewById(R.id.tv_title)).getText().toString());

        // Polled because, with the paused looper, the page URL may be loaded only after the
        // activity has started.
        until(() -> web(rank.getWindow().getDecorView()) != null);
        String url = shadowOf(web(rank.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is passed as the assertion message so that a failure prints it; the token's
        // value is not checked, only that the parameter is present.
        assertTrue(url, url.contains("/clan/clanRank.html?uid=" + omar + "&token=") && url.contains("&clanId=" + clanId));
        // A real HTTP request to the loaded URL, closed by try-with-resources, proves that the
        // server answers with the rankings page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("Clan Rank"));
        }
        controller.destroy();
    }
}
