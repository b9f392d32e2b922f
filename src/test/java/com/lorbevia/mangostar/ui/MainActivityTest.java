/*
 * Drives the main screen under Robolectric with a paused main looper. Each test starts the backend
 * through AppHost, stores a login and launches the app. It then clicks or waits, idling the looper
 * by hand so that posted work runs. shownTab picks the visible fragment that is not a dialog, and
 * the tab tests check it after each click. The recharge test launches twice in one method and
 * closes AppHost in between, so the second login gets a fresh launch.
 */
package com.lorbevia.mangostar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.home.fragment.ExploreFragment;
import com.lorbevia.mangostar.ui.me.MeFragment;
import com.lorbevia.mangostar.ui.msg.MsgFragment;
import com.lorbevia.mangostar.ui.rank.RankTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** B1: the bottom bar of the main screen switches between its tabs; B9: a tap on the word Explore shows the explore
 * tab; G5: the first-recharge offer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    /**
     * Runs after every test, pairing with the AppHost.start call at the head of each one.
     */
    @After
    public void close() {
        AppHost.close();
    }

    /** The tab the main screen shows (dialogs over it aside). */
    public static Fragment shownTab(FragmentActivity activity) {
        // Keeps the last match in the manager's list, so if more than one tab fragment is added
        // and visible, the later one wins; it stays null when none matches.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Dialog fragments are skipped because a dialog such as the first-recharge offer sits
            // in the same fragment manager over the tab.
            if (fragment.isAdded() && !fragment.isHidden() && !(fragment instanceof DialogFragment)) {
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void tappingMessagesThenMeShowsThoseTabs() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity shown = AppHost.launch();
        assertEquals(MainActivity.class, shown.getClass());
        FragmentActivity main = (FragmentActivity) shown;

        main.findViewById(R.id.msg_ll).performClick();
        // With the looper paused, the fragment transaction that the click starts only runs once
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof MsgFragment);

        // Spaces the two taps apart in real time so the second is not taken as a rapid repeat of
        // the first.
        Thread.sleep(600);
        main.findViewById(R.id.me_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof MeFragment);
    }

    @Test
    public void theExploreTabShowsTheChartsForTheHotAreasFirstCountry() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+971", "500000003", "secret003");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // 20 rounds of 50 ms give about one second of wall time, idling the looper each round so
        // results posted to the main thread are handled before the tap.
        for (int i = 0; i < 20; i++) { // a user looks at the home tab for a moment
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.tap(main, "Explore");
        // The cast throws if some other tab is shown, which also fails the test.
        ExploreFragment explore = (ExploreFragment) shownTab(main);
        assertEquals("Saudi Arabia", explore.getSearchName());
        // RankTest.topTwo is given a supplier of the chart header, and index 0 is the first of the
        // two names it returns.
        assertEquals("Layla", RankTest.topTwo(() -> RankTest.chartHeader(explore.getChildFragmentManager()))[0]);
    }

    @Test
    public void theFirstRechargeOfferShowsOnlyToWhoHasNeverRecharged() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+20", "1000000002", "secret002");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // Polls up to 40 times at 50 ms, about two seconds, and stops as soon as the fragment
        // tagged firstChargeRewardDialog has been added.
        for (int i = 0; i < 40 && main.getSupportFragmentManager().findFragmentByTag("firstChargeRewardDialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView amount = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("firstChargeRewardDialog"))
                .requireDialog().findViewById(R.id.tv_amount);
        // Only the end of the text is checked, so whatever comes before the amount is left free.
        assertTrue(amount.getText().toString().endsWith(" 100"));
        // Ends the first session before the second login; the @After close then ends the second.
        AppHost.close();

        AppHost.storeLogin("+966", "500000005", "secret005");
        main = (FragmentActivity) AppHost.launch();
        // Unlike the first wait, this one always runs all 40 rounds, since there is no event to
        // stop on when the dialog must stay absent.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("firstChargeRewardDialog"));
    }
}
