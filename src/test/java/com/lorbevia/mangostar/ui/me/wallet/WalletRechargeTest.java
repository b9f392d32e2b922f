/*
 * Opens the wallet with its recharge dialog and checks the balance it shows. It then picks the
 * diamond_5000 product, confirms it, and checks that nothing is credited until the billing side
 * completes the purchase. The Before hook logs in a funded account and waits for the billing
 * manager's setup, so the products can load. The After hook destroys the wallet if a test built
 * it.
 */
package com.lorbevia.mangostar.ui.me.wallet;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.BillingRecharge;
import com.lorbevia.mangostar.data.model.manager.BillingPurchaseManager;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;


/** G1, G3: the wallet shows the balance; a Play recharge is credited once paid, and not while unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletRechargeTest {

    private ActivityController<WalletActivity> wallet;

    @Before
    public void login() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        BillingPurchaseManager.getInstance().init();
        until(() -> BillingPurchaseManager.getInstance().setupSucceed());
    }

    @After
    public void close() {
        if (wallet != null) {
            wallet.destroy();
        }
    }

    @Test
    public void aRechargeIsCreditedOnlyAfterItIsPaid() throws Exception {
        long before = jewels();
        wallet = Robolectric.buildActivity(WalletActivity.class,
                WalletActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup();
        TextView balance = wallet.get().findViewById(R.id.balance_text);
        // The balance view must show the backend's balance as plain digits, for example 1200 as
        // "1200".
        until(() -> String.valueOf(before).contentEquals(balance.getText()));

        RechargeDialog dialog = (RechargeDialog) wallet.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog");
        // Exactly four products are expected, with diamond_5000 at index 3.
        until(() -> dialog.billingAdapter.getData().size() == 4);
        assertEquals("diamond_5000", ((BillingRecharge) dialog.billingAdapter.getData().get(3)).getSku().getProductId());
        // Calls the adapter's click listener directly with a null view, so position 3 is selected
        // without needing a laid-out row.
        dialog.billingAdapter.getOnItemClickListener().onItemClick(dialog.billingAdapter, null, 3);
        dialog.binding.confirmText.performClick();

        // About two seconds of real time (20 × 100 ms), draining the main looper at each step,
        // during which the unpaid purchase must credit nothing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("an unpaid flow credits nothing", before, jewels());

        BillingClient.Testing.completePurchase("diamond_5000");
        // The dialog goes away once the paid purchase is handled, and only then is the balance
        // read, expecting an increase of 5000.
        until(() -> dialog.isRemoving() || !dialog.isAdded());
        assertEquals(before + 5000, jewels());
    }
}
