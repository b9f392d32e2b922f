/*
 * Drives the shop and outfit screens against the test backend. It covers buying a bubble with and
 * without enough diamonds, opening my outfits, wearing and taking off headwear, renewing an
 * expired item, and splitting coupons into usable and expired. Each test logs in a prepared
 * account with storeLogin, builds the screen under test and clicks real views. It then checks
 * balances and ownership through ShopViewModel and UserViewModel instead of trusting the screen.
 * The store and outfit controllers sit in fields so the After hook can destroy whichever one a
 * test built. clickOk and jewels are public static helpers that other test classes reuse.
 */
package com.lorbevia.mangostar.ui.me.store;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.me.outfit.CouponFragment;
import com.lorbevia.mangostar.ui.me.outfit.MyOutfitActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.vm.ShopViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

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

/** G6 buying a store item (paid in diamonds, or sent to recharge when short); G7 my outfits, worn, taken off or renewed; G8 my coupons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreTest {

    /**
     * Item type code passed to getStoreItems and newInstanceFromStore. It is also expected back as
     * the outfit_type extra of the outfit screen.
     */
    private static final int BUBBLE = 3;

    private ActivityController<StoreActivity> store;
    private ActivityController<MyOutfitActivity> outfit;
    /**
     * The first confirmation of the latest purchase. It is kept so that the wear offer, which
     * arrives later under the same tag, can be told apart from it.
     */
    private ConfirmDialog buyConfirm;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        if (store != null) {
            store.destroy();
        }
        if (outfit != null) {
            outfit.destroy();
        }
    }


    /**
     * Clicks the confirm view of a ConfirmDialog by reading its private mOKTv field reflectively.
     * It then idles the main looper so the click's posted work runs before the caller checks
     * anything. getDeclaredField throws if the field is renamed.
     */
    public static void clickOk(ConfirmDialog dialog) throws Exception {
        Field ok = ConfirmDialog.class.getDeclaredField("mOKTv");
        ok.setAccessible(true);
        ((View) ok.get(dialog)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the logged-in account's diamond balance from the backend, blocking until the reply
     * arrives.
     */
    public static long jewels() throws InterruptedException {
        return AppHost.await(new UserViewModel().getAccount()).getData().getJewel();
    }

    private void openStore() {
        store = Robolectric.buildActivity(StoreActivity.class, StoreActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetches the first bubble before the store opens, shows its detail dialog by hand, taps the
     * action button and confirms. It returns right after the confirm, so callers still wait for
     * the outcome: either a second confirmation or a recharge dialog.
     */
    private StoreItemDetailDialog buyFirstBubble() throws Exception {
        // Index 0 makes this the first item the backend lists for the type.
        StoreItem bubble = AppHost.await(new ShopViewModel().getStoreItems(BUBBLE)).getData().getStoreItems().get(0);
        openStore();
        StoreItemDetailDialog detail = StoreItemDetailDialog.newInstanceFromStore(bubble, false, BUBBLE, false);
        detail.show(store.get().getSupportFragmentManager(), "itemDetailDialog");
        shadowOf(Looper.getMainLooper()).idle();
        detail.getDialog().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child of the detail dialog, not of the activity, so it is looked
        // up in the dialog's child fragment manager.
        buyConfirm = (ConfirmDialog) detail.getChildFragmentManager().findFragmentByTag("confirmDialog");
        clickOk(buyConfirm);
        return detail;
    }

    private static int myBubbles() throws InterruptedException {
        return AppHost.await(new ShopViewModel().getMyBubbles()).getData().getStoreItems().size();
    }

    @Test
    public void buyingABubbleDebitsTheWeekPriceOwnsItAndOffersToWearIt() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        long before = jewels();
        StoreItemDetailDialog detail = buyFirstBubble();
        // A ConfirmDialog under the same tag that is not the one just clicked appears only after
        // the purchase succeeds. The identity check stops the old dialog from satisfying the wait.
        until(() -> detail.getChildFragmentManager().findFragmentByTag("confirmDialog") instanceof ConfirmDialog
                && detail.getChildFragmentManager().findFragmentByTag("confirmDialog") != buyConfirm);
        // The first bubble costs 200 diamonds here, and the account owns exactly one bubble
        // afterwards.
        assertEquals(before - 200, jewels());
        assertEquals(1, myBubbles());

        clickOk((ConfirmDialog) detail.getChildFragmentManager().findFragmentByTag("confirmDialog"));
        // The started activity is read from the application's shadow, not from the store
        // activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOutfitActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(BUBBLE, next.getIntExtra("outfit_type", -1));
    }

    @Test
    public void withoutEnoughDiamondsTheBuyOpensRechargeAndOwnsNothing() throws Exception {
        AppHost.storeLogin("+20", "1000000002", "secret002");
        StoreItemDetailDialog detail = buyFirstBubble();
        // Short of diamonds, the detail dialog opens a recharge dialog among its own children
        // instead of buying, and no bubble becomes owned.
        until(() -> detail.getChildFragmentManager().findFragmentByTag("RechargeDialog") instanceof RechargeDialog);
        assertEquals(0, myBubbles());
    }

    @Test
    public void theMyOutfitButtonOpensMyOutfits() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        openStore();
        store.get().findViewById(R.id.iv_my_outfit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyOutfitActivity.class.getName(), shadowOf(store.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens my outfits on the given page index and waits for that page's fragment, tagged "f" plus
     * the index, so index 2 looks up "f2". The controller is stored in the outfit field so the
     * After hook can destroy it.
     */
    private Fragment page(int index) throws Exception {
        outfit = Robolectric.buildActivity(MyOutfitActivity.class,
                MyOutfitActivity.newIntentWithType(RuntimeEnvironment.getApplication(), index)).setup();
        until(() -> outfit.get().getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        return outfit.get().getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    /**
     * Returns whether the owned item named Golden crown has a use flag equal to worn, so
     * crownWornIs(true) is true exactly when the crown is worn now. A missing crown throws instead
     * of answering false, so an unowned crown cannot pass as taken off.
     */
    private static boolean crownWornIs(boolean worn) throws InterruptedException {
        for (StoreItem item : AppHost.await(new ShopViewModel().getMyHeadwears()).getData().getStoreItems()) {
            if (item.getName().equals("Golden crown")) {
                return item.use() == worn;
            }
        }
        throw new AssertionError("the crown is not owned");
    }

    @Test
    public void tappingMyHeadwearTakesItOffAndTappingAgainWearsIt() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        Fragment headwear = page(2);
        until(() -> headwear.getView().findViewById(R.id.select_view) != null);
        // Holds the crown's starting state, so the test works from either a worn or an unworn
        // start.
        boolean worn = crownWornIs(true);
        for (int tap = 0; tap < 2; tap++) {
            // The first tap flips the state and the second restores it. Starting worn, the
            // expected values are false and then true.
            boolean expected = tap == 0 ? !worn : worn;
            headwear.getView().findViewById(R.id.select_view).performClick();
            until(() -> crownWornIs(expected));
            // Only the tap that puts the crown on must also show the outfit_enable_dialog.
            if (expected) {
                until(() -> headwear.getChildFragmentManager().findFragmentByTag("outfit_enable_dialog") != null);
            }
            // Lets real time pass and drains the main looper before the next tap, so the previous
            // tap's posted work has run.
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingAnExpiredOutfitOffersToRenewIt() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        Fragment headwear = page(2);
        // Waiting for the expired item's name makes sure the page's rows exist before the tap.
        until(() -> AppHost.visibleTexts(outfit.get()).contains("Flower ring"));
        headwear.getView().findViewById(R.id.select_view).performClick();
        // Tapping an expired item must offer a renewal through the renew_tips_dialog.
        until(() -> headwear.getChildFragmentManager().findFragmentByTag("renew_tips_dialog") != null);
    }

    @Test
    public void myCouponsListTheValidOneAsAvailableAndTheExpiredOneApart() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        // Page 4 must be the coupon fragment; the cast fails the test otherwise.
        CouponFragment coupons = (CouponFragment) page(4);
        until(() -> AppHost.visibleTexts(outfit.get()).contains("Newcomer ticket"));
        assertFalse(AppHost.visibleTexts(outfit.get()).contains("Old ticket"));

        // Switching to the unavailable tab swaps which coupon is listed. Idling lets the list
        // redraw before the texts are read.
        coupons.binding.rbUnavailable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.visibleTexts(outfit.get()).contains("Old ticket"));
        assertFalse(AppHost.visibleTexts(outfit.get()).contains("Newcomer ticket"));
    }
}
