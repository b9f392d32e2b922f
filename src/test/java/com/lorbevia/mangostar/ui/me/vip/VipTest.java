/*
 * Checks the VIP page against the test backend. For a funded account, renewing moves the expiry
 * forward by thirty days and costs 3000 diamonds; for an unfunded one, buying opens recharge and
 * leaves no VIP. Each test goes through confirm, which opens VipNewActivity and waits for its
 * status text to load. confirm then taps a button and accepts the confirmation with
 * StoreTest.clickOk. Results are read back through ShopViewModel and StoreTest.jewels.
 */
package com.lorbevia.mangostar.ui.me.vip;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.clickOk;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.vm.ShopViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;


/** G9: renewing VIP on the VIP page adds its days for its diamonds; without the diamonds it opens recharge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. The 24L makes this product, and
     * 30 * DAY_MS below, long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private ActivityController<VipNewActivity> page;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Expiry of the first VIP entry the backend returns; the unfunded test expects 0 here.
     */
    private static long vipExpiry() throws InterruptedException {
        return AppHost.await(new ShopViewModel().loadVip()).getData().getVips().get(0).getExpireTime();
    }

    private TextView confirm(int button) throws Exception {
        page = Robolectric.buildActivity(VipNewActivity.class).setup();
        TextView status = page.get().findViewById(R.id.status_text);
        // The status text is empty until the page has loaded, so waiting for it keeps the button
        // from being tapped too early.
        until(() -> status.getText().length() > 0);
        page.get().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickOk((ConfirmDialog) page.get().getSupportFragmentManager().findFragmentByTag("confirmDialog"));
        return status;
    }

    @Test
    public void aVipRenewsThirtyDaysForThreeThousandDiamonds() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        long expiry = vipExpiry();
        long jewels = jewels();
        confirm(R.id.renew_button);
        until(() -> page.get().getSupportFragmentManager().findFragmentByTag("completedDialog") != null);
        // Renewing adds exactly 30 days to the previous expiry: 30 × 86,400,000 = 2,592,000,000
        // ms.
        assertEquals(expiry + 30 * DAY_MS, vipExpiry());
        assertEquals(jewels - 3000, jewels());
    }

    @Test
    public void withoutTheDiamondsBuyingOpensRechargeAndGivesNoVip() throws Exception {
        AppHost.storeLogin("+20", "1000000002", "secret002");
        TextView status = confirm(R.id.buy_button);
        // Read right after the confirm: the status still reports no VIP.
        assertEquals("Not a VIP yet", status.getText().toString());
        until(() -> page.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog") instanceof RechargeDialog);
        assertEquals(0, vipExpiry());
    }
}
