/*
 * Imitates an app process ending after a Play recharge was launched and before it was paid.
 * buyThenLeave starts the purchase from the wallet and waits until one purchase record is stored.
 * It then releases billing, closes AppHost and drops the billing manager singleton. Each test
 * completes the purchase on the billing side while no app is running, relaunches, and waits until
 * the balance has risen and no unfinished record remains. The second test also wipes the stored
 * records before relaunching, so the credit can come only from what the billing side reports.
 */
package com.lorbevia.mangostar.ui.me.wallet;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.me.store.StoreTest.jewels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.BillingPurchase;
import com.lorbevia.mangostar.data.model.BillingRecharge;
import com.lorbevia.mangostar.data.model.manager.BillingPurchaseManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.BillingPurchaseRepo;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.MainActivity;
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

import java.lang.reflect.Field;
import java.util.List;

/**
 * G4: a Play recharge paid while the app was gone (its process ended after the purchase was launched) is acknowledged,
 * credited and consumed when MainActivity starts the billing again. Then: one the app kept no record of is credited
 * from what the store holds.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UnfinishedPurchaseTest {

    /**
     * Every test starts with a running host, a funded account logged in, and no billing manager
     * held.
     */
    @Before
    public void omar() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        newProcess();
    }

    @After
    public void close() {
        AppHost.close();
    }

    /** A new process of the app: its billing manager, a process-wide singleton, starts anew. */
    private static void newProcess() throws ReflectiveOperationException {
        // Nulls the static sInstance field reflectively, dropping the manager that a previous
        // launch left there.
        Field instance = BillingPurchaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The current user's stored purchases still in the CREATEED, PAYED or ACKED status. An empty
     * list means none is left unfinished.
     */
    private static List<BillingPurchase> records() {
        return new BillingPurchaseRepo().loadPurchases(UserManager.getInstance().getUser().getUid(),
                BillingPurchase.Status.CREATEED, BillingPurchase.Status.PAYED, BillingPurchase.Status.ACKED);
    }

    /** Omar starts the Play purchase of the product from his wallet, and the app's process ends before it's paid. */
    private static void buyThenLeave(String sku) throws Exception {
        AppHost.launch();
        // The purchase can be launched only after the billing setup started by the launch has
        // succeeded.
        until(() -> BillingPurchaseManager.getInstance().setupSucceed());
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class,
                WalletActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup();
        RechargeDialog dialog = (RechargeDialog) wallet.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog");
        // Products load asynchronously into the recharge dialog's adapter. The loop below then
        // clicks the row whose product id matches.
        until(() -> dialog.billingAdapter.getData().stream().anyMatch(r -> ((BillingRecharge) r).getSku().getProductId().equals(sku)));
        for (int i = 0; i < dialog.billingAdapter.getData().size(); i++) {
            if (((BillingRecharge) dialog.billingAdapter.getData().get(i)).getSku().getProductId().equals(sku)) {
                // findViewByPosition returns only rows that are laid out, so the product must be
                // on screen.
                LoginScreensTest.click(dialog.binding.coinRecyclerView.getLayoutManager().findViewByPosition(i));
            }
        }
        LoginScreensTest.click(dialog.binding.confirmText);
        // One stored record shows the purchase was launched and saved before the process ends.
        until(() -> records().size() == 1);
        // Billing is released and the wallet destroyed before the host closes and the singleton is
        // dropped, so nothing from this launch is left active when the test continues.
        BillingPurchaseManager.getInstance().release();
        wallet.destroy();
        AppHost.close();
        newProcess();
    }

    @Test
    public void aRechargePaidWhileTheAppWasGoneIsCreditedAtTheNextStart() throws Exception {
        long before = jewels();
        buyThenLeave("diamond_500");
        BillingClient.Testing.completePurchase("diamond_500");
        // While no app runs, the paid purchase must not change the balance.
        assertEquals("nothing credited while the app is gone", before, jewels());

        assertEquals(MainActivity.class, AppHost.launch().getClass());
        // The credit and the clearing of the record arrive asynchronously after the launch, so
        // both are polled together.
        until(() -> jewels() == before + 500 && records().isEmpty());
    }

    @Test
    public void aPaidPurchaseTheAppKeptNoRecordOfIsCreditedFromTheStore() throws Exception {
        long before = jewels();
        buyThenLeave("diamond_100");
        BillingClient.Testing.completePurchase("diamond_100");
        // Clears the billing_purchase preferences, where the stored records live (the next
        // assertion confirms they are gone). This leaves the app with no trace of the paid
        // purchase.
        RuntimeEnvironment.getApplication().getSharedPreferences("billing_purchase", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(records().isEmpty());

        AppHost.launch();
        // The 100 diamonds must still arrive, recovered from the purchase the billing side holds.
        until(() -> jewels() == before + 100 && records().isEmpty());
    }
}
