/*
 * Tests the Me tab's "new" marks: the store dot and the certification badge. Each test logs in
 * before and closes AppHost after. meTab launches the main screen and opens the Me tab, waiting
 * until the store dot view exists. tap runs the click guard around performClick and then runs all
 * work now due on the main looper. Opening a page is remembered across AppHost.close and a new
 * launch. deadline rewrites the stored config's store deadline, so a test can set it before the Me
 * tab is built.
 */
package com.lorbevia.mangostar.ui.me;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.me.certified.CertTypeActivity;
import com.lorbevia.mangostar.ui.me.store.StoreActivity;
import com.lorbevia.mangostar.util.ClickGuard;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** P7: the Me tab's "new" marks (the store's new items, host certification) show until their page is opened once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewBadgesTest {

    @Before
    public void login() throws Exception {
        AppHost.start();
        // Every test starts from the same stored login of "500000005".
        AppHost.storeLogin("+966", "500000005", "secret005");
    }

    @After
    public void close() {
        AppHost.close();
    }

    private static Activity meTab() throws InterruptedException {
        Activity main = AppHost.launch();
        tap(main.findViewById(R.id.me_ll));
        // The Me tab's views exist only after the tab is shown, so this waits for the store dot to
        // be found.
        until(() -> main.findViewById(R.id.mStoreUpdateTipsTv) != null);
        return main;
    }

    private static void tap(View view) {
        ClickGuard.isFastDoubleClick(new View(view.getContext()));
        view.performClick();
        ClickGuard.isFastDoubleClick(new View(view.getContext())); // no recent tap on it for the next test's
        // Unlike LoginScreensTest.idle, this runs only tasks due now and does not move the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<?> opened(Activity main) {
        // Follows the screen the main screen started and gives its class.
        return AppHost.follow(main).getClass();
    }

    @Test
    public void eachMarkShowsUntilItsPageIsOpenedOnce() throws Exception {
        Activity main = meTab();
        View storeDot = main.findViewById(R.id.mStoreUpdateTipsTv);
        View certifiedNew = main.findViewById(R.id.mCertifiedNewTv);
        // On a first visit both marks must become visible.
        until(() -> storeDot.getVisibility() == View.VISIBLE && certifiedNew.getVisibility() == View.VISIBLE);

        tap(main.findViewById(R.id.mStoreRl));
        // The store dot is hidden at the tap, before the store screen is even followed.
        assertEquals(View.INVISIBLE, storeDot.getVisibility());
        assertEquals(StoreActivity.class, opened(main));
        tap(main.findViewById(R.id.mCertifiedFl));
        assertEquals(CertTypeActivity.class, opened(main));
        // Closing and launching again shows that both pages were remembered as opened, not just
        // hidden on the live screen.
        AppHost.close();

        Activity again = meTab();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.mStoreUpdateTipsTv).getVisibility());
        until(() -> again.findViewById(R.id.mCertifiedNewTv).getVisibility() == View.GONE);
    }

    /** The store's new-items deadline, as a later login's config brings it. */
    private static void deadline(long time) {
        AppConfsRepo repo = new AppConfsRepo();
        // Goes through a Gson JSON tree so one field can be set without a setter on AppConfs. The
        // edited tree is turned back into AppConfs and stored.
        JsonObject confs = new Gson().toJsonTree(repo.getConfs()).getAsJsonObject();
        confs.addProperty("newProductDeadline", time);
        repo.updateConfig(new Gson().fromJson(confs, AppConfs.class));
    }

    @Test
    public void theStoreDotIsGoneAfterItsDeadlineAndBackForANewOne() throws Exception {
        // A deadline one second in the past hides the store dot even though the store was never
        // opened.
        deadline(System.currentTimeMillis() - 1000);
        assertEquals(View.INVISIBLE, meTab().findViewById(R.id.mStoreUpdateTipsTv).getVisibility());
        AppHost.close();

        deadline(System.currentTimeMillis() + 60_000);
        Activity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mStoreUpdateTipsTv).getVisibility());
        tap(main.findViewById(R.id.mStoreRl));
        opened(main);
        AppHost.close();
        // After the store was opened under the 60-second deadline, a later 120-second deadline
        // makes the dot visible again.
        deadline(System.currentTimeMillis() + 120_000);
        assertEquals(View.VISIBLE, meTab().findViewById(R.id.mStoreUpdateTipsTv).getVisibility());
    }
}
