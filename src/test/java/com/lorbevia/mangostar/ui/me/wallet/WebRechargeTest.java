/*
 * Exercises recharging through web payment pages from inside a live room. The Before hook sets the
 * app's CHANNEL meta-data, logs in KARIM, ends his own live and enters another anchor's room from
 * the main screen. rechargeForARose taps the Rose gift to reach the recharge dialog, and pay picks
 * an amount and follows the page that opens. submit posts the page's form directly. Robolectric
 * does not carry an activity result back by itself, so each test hands the page's result to the
 * room with receiveResult before it checks the dialog, the toast and the balance.
 */
package com.lorbevia.mangostar.ui.me.wallet;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.MePagesTest.bridge;
import static com.lorbevia.mangostar.ui.me.MePagesTest.loaded;
import static com.lorbevia.mangostar.ui.me.MePagesTest.shown;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.KARIM;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.anchor;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.gift.GiftDialog;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.LiveRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * G2: a build that doesn't pay through Google Play recharges on a payment channel's web page: Karim, who has no
 * diamonds for a gift, picks an amount on a channel's tab, pays on the backend's order page, and the gift panel shows what the
 * backend credited. Then: a page closed without paying credits nothing and leaves the recharge open.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebRechargeTest {
    private FragmentActivity room;
    private Fragment live;

    @Before
    public void karimInARoom() throws Exception {
        AppHost.start();
        // This bundle replaces the application's whole meta-data through the package manager
        // shadow, so CHANNEL is its only entry. It is set before login and before any screen
        // starts.
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "hw");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        login(KARIM);
        // Karim ends his own show first, to watch Layla's.
        AppHost.post(UserManager.getInstance().getUser().getToken(), "live/liveOff",
                "{\"liveId\":" + anchor("Karim").getLive().getLiveId() + "}");
        // launch returns the started activity, which the room is entered from.
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // enterRoom starts the room activity from the main screen, and follow returns that started
        // activity.
        LiveRouter.INSTANCE.enterRoom(main, anchor("Layla"), LiveRouterFrom.entry_hot);
        room = (FragmentActivity) AppHost.follow(main);
        // The live fragment attaches asynchronously, and the dialogs below are looked up among its
        // children.
        until(() -> room.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null);
        live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
    }

    @After
    public void close() {
        AppHost.close();
    }

    /**
     * Waits until the live fragment's child under the tag is of the given type and has its view
     * created, because callers look inside requireView right away.
     */
    private <T extends Fragment> T dialog(Class<T> type, String tag) throws InterruptedException {
        until(() -> type.isInstance(live.getChildFragmentManager().findFragmentByTag(tag))
                && live.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return type.cast(live.getChildFragmentManager().findFragmentByTag(tag));
    }

    /** The recharge the room opens when Karim's Rose finds no diamonds, with the web channels as its tabs. */
    private RechargeDialog rechargeForARose() throws Exception {
        click(room.findViewById(R.id.frag_live_combo_one_svga));
        GiftDialog gifts = dialog(GiftDialog.class, "GiftDialog");
        until(() -> find(gifts.requireView(), TextView.class, "Rose") != null);
        // The icon shares a parent with the Rose label. Tapping it with no diamonds opens the
        // recharge dialog instead of sending the gift.
        click(((View) find(gifts.requireView(), TextView.class, "Rose").getParent()).findViewById(R.id.iv_icon));
        RechargeDialog recharge = dialog(RechargeDialog.class, "RechargeDialog");
        // Both web channel tabs must be present before a test picks an amount.
        until(() -> find(recharge.requireView(), TextView.class, "E-wallet") != null
                && find(recharge.requireView(), TextView.class, "Bank card") != null);
        return recharge;
    }

    /** Picks the amount on the shown channel's tab, confirms, and gives the payment page that opens. */
    private Activity pay(RechargeDialog recharge, String amount) throws Exception {
        until(() -> find(recharge.requireView(), TextView.class, amount) != null);
        View row = find(recharge.requireView(), TextView.class, amount);
        // Climbs from the amount label up to the RecyclerView's direct child, which is the row the
        // click is meant for.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        click(recharge.binding.confirmText);
        // The confirm starts the payment page, so the test waits until the start is queued and
        // then follows it.
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        return AppHost.follow(room);
    }

    /** The page's Pay button, as the web view submits it. */
    private static void submit(String page) throws Exception {
        // Posts an empty form to the order address, as the page's Pay button does, and expects
        // HTTP 200.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.getOutputStream().close();
        assertEquals(200, form.getResponseCode());
    }

    @Test
    public void karimPaysOnTheBankCardPageAndTheGiftPanelShowsHisNewBalance() throws Exception {
        RechargeDialog recharge = rechargeForARose();
        Activity page = pay(recharge, "500");
        assertEquals(WebViewActivity.class, page.getClass());
        String order = loaded(page);
        // The order address doubles as the failure message, so a failing run shows which page was
        // checked.
        assertTrue(order, shown(order).contains("Pay 4.99 USD for 500 diamonds."));

        submit(order);
        // Posts the chargeClose() message through the page's bridge, the message that makes the
        // page finish.
        bridge(page).postMessage("{\"type\":\"chargeClose()\"}");
        AppHost.until(page::isFinishing);
        // Delivers the page's result code and data to the room for the intent it started for a
        // result.
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        until(() -> live.getChildFragmentManager().findFragmentByTag("RechargeDialog") == null);
        assertEquals(room.getString(R.string.text_game_recharge_success), ShadowToast.getTextOfLatestToast());
        // 600 is the 500 bought plus a bonus of 100 on the first recharge.
        assertEquals("the first recharge brings its bonus", 600, jewels());
        GiftDialog gifts = dialog(GiftDialog.class, "GiftDialog");
        // The gift panel must show the same 600 once it refreshes.
        until(() -> "600".contentEquals(((TextView) gifts.requireView().findViewById(R.id.dialog_audio_gift_second_text)).getText()));
    }

    @Test
    public void aPageLeftWithoutPayingCreditsNothingAndTheRechargeStaysOpen() throws Exception {
        RechargeDialog recharge = rechargeForARose();
        Activity page = pay(recharge, "100");
        // Leaving with back closes the page without submitting the form.
        page.onBackPressed();
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Idling lets the room handle the delivered result before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // assertSame requires the very same dialog instance to still be attached, not a reopened
        // one.
        assertSame(recharge, live.getChildFragmentManager().findFragmentByTag("RechargeDialog"));
        // The account started with no diamonds and still has none.
        assertEquals(0, jewels());
    }
}
