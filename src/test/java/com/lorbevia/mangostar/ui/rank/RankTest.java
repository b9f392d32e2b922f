/*
 * Robolectric tests of the gift rank screens, run against the servers AppHost starts before each
 * test and closes after it. Each test logs in a stored user and opens RankActivity or
 * ContributionActivity through its createIntent factory. Every controller it builds goes into the
 * opened list, and the teardown destroys it. chart walks the fragment tree to the resumed
 * BaseRankFragment. chartHeader, name and topTwo then read the names in the header's first and
 * second places, waiting until the first place is no longer the placeholder. chartHeader and
 * topTwo are public static.
 */
package com.lorbevia.mangostar.ui.rank;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.home.activity.RankActivity;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.me.info.activity.ContributionActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.store.StoreTest;
import com.lorbevia.mangostar.ui.rank.adapter.RankAdapter;
import com.lorbevia.mangostar.ui.rank.fragment.BaseRankFragment;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** L1 the global charts (receivers and givers of the day, a row's follow and profile, and their back button); L3 who gave most to one user, with what they gave. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RankTest {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void servers() throws Exception {
        // AppHost.start runs before every test and is paired with AppHost.close in the teardown.
        AppHost.start();
    }

    @After
    public void close() {
        // Activities are destroyed in the order they were opened, all before AppHost.close.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.destroy();
        }
        AppHost.close();
    }

    /** The chart page on screen. */
    static BaseRankFragment chart(FragmentManager manager) {
        // Depth-first search that returns the first match in getFragments order. A resumed
        // BaseRankFragment at this level wins; otherwise each fragment's child manager is
        // searched. The result is null when no resumed chart exists anywhere below the manager.
        for (Fragment fragment : manager.getFragments()) {
            // Only resumed charts count, so out of several chart pages in the tree the one on
            // screen is picked. A BaseRankFragment that is not resumed falls through to a search
            // of its own children.
            BaseRankFragment chart = fragment instanceof BaseRankFragment && fragment.isResumed()
                    ? (BaseRankFragment) fragment : chart(fragment.getChildFragmentManager());
            if (chart != null) {
                return chart;
            }
        }
        return null;
    }

    public static View chartHeader(FragmentManager manager) {
        BaseRankFragment chart = chart(manager);
        // The header is reached through createAdapter().getHeaderLayout(). A missing chart yields
        // null, which the wait in topTwo treats as not ready yet.
        return chart == null ? null : chart.createAdapter().getHeaderLayout();
    }

    private static String name(View root, int id) {
        // Each step tolerates null: a null root, or a layout without the id, yields null instead
        // of throwing, so name can sit inside polling conditions.
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * root is a Supplier, not a View, so each check looks the header up again and can see a view
     * created after the call began.
     */
    public static String[] topTwo(Supplier<View> root) throws Exception {
        // The condition holds once the first place shows a name other than "No one yet", meaning
        // the chart's data has been bound.
        until(() -> name(root.get(), R.id.tv_describe_first) != null
                && !"No one yet".equals(name(root.get(), R.id.tv_describe_first)));
        // Only the first place is waited for, so the second entry may still be null or the
        // placeholder.
        return new String[]{name(root.get(), R.id.tv_describe_first), name(root.get(), R.id.tv_describe_second)};
    }

    /**
     * tab picks the chart. The daily test expects tab 0 to put the top receiver first and tab 1
     * the top giver.
     */
    private String chartFirst(int tab) throws Exception {
        ActivityController<RankActivity> chart = Robolectric.buildActivity(RankActivity.class,
                RankActivity.createIntent(RuntimeEnvironment.getApplication(), tab, null)).setup();
        // The controller is registered before the wait, so the teardown destroys it even if the
        // wait fails.
        opened.add(chart);
        return topTwo(() -> chartHeader(chart.get().getSupportFragmentManager()))[0];
    }

    @Test
    public void theDailyChartsPutTheTopReceiverAndTheTopGiverFirst() throws Exception {
        AppHost.storeLogin("+971", "500000003", "secret003");
        assertEquals("Layla", chartFirst(0));
        assertEquals("Omar", chartFirst(1));

        // opened.get(1) is the second chart built, the tab 1 chart from the second chartFirst
        // call.
        Activity charts = opened.get(1).get();
        // The assertion below treats fragment_rank_badge_icon3 as the back button: clicking it
        // must leave the activity finishing.
        charts.findViewById(R.id.fragment_rank_badge_icon3).performClick();
        assertTrue("the charts' back button closes them", charts.isFinishing());
    }

    /** Karim taps Follow on a row below the top three, then the row itself: Sara is not live, so her profile opens. */
    @Test
    public void aRowBelowTheTopThreeFollowsAndOpensTheProfile() throws Exception {
        // Sara logs in only so her uid can be read. Omar's token is captured next for the raw gift
        // posts.
        LiveViewModelTest.login(LiveViewModelTest.SARA);
        long sara = LiveViewModelTest.me();
        LiveViewModelTest.login(LiveViewModelTest.OMAR);
        String omar = UserManager.getInstance().getUser().getToken();
        // Each pair is a target uid and a heart count: 3 to Karim, 2 to Noor and 1 to Sara. Sara
        // gets the smallest amount, and her row is later looked for among the adapter's data rows.
        long[][] gifts = {{LiveViewModelTest.anchor("Karim").getUserBase().getUid(), 3},
                {LiveViewModelTest.anchor("Noor").getUserBase().getUid(), 2}, {sara, 1}};
        for (long[] gift : gifts) { // Hearts
            // Posted directly to gift/sendGift with Omar's token, not through a view model, so the
            // gifts come from Omar whoever is logged in.
            AppHost.post(omar, "gift/sendGift", "{\"giftId\":2,\"targetUid\":" + gift[0] + ",\"count\":" + gift[1] + "}");
        }
        // Karim is the viewer, so the follow below is Karim following Sara.
        LiveViewModelTest.login(LiveViewModelTest.KARIM);
        assertEquals("Layla", chartFirst(0));
        Activity charts = opened.get(0).get();
        // The cast assumes the resumed chart's adapter is a RankAdapter. Its getData holds the
        // rows listed below the header.
        RankAdapter rows = (RankAdapter) chart(((FragmentActivity) charts).getSupportFragmentManager()).createAdapter();
        // Sara's row only appears once the chart data that includes the gifts has loaded, so the
        // test waits for it before searching.
        until(() -> rows.getData().stream().anyMatch(rank -> "Sara".equals(rank.getUser().getName())));
        GiftRank ranked = rows.getData().stream().filter(rank -> "Sara".equals(rank.getUser().getName())).findFirst().get();
        // The adapter position is the index in the data plus the header count. For example, data
        // index 2 with one header gives position 3.
        int row = rows.getData().indexOf(ranked) + rows.getHeaderLayoutCount();
        // The row's follow view may not exist until that position is bound, so the test waits for
        // it before clicking.
        until(() -> rows.getViewByPosition(row, R.id.tv_follow) != null);
        LoginScreensTest.click(rows.getViewByPosition(row, R.id.tv_follow));
        // This passes only if the GiftRank instance held in ranked is itself updated to report a
        // follow.
        until(() -> ranked.getRelation().follow());

        // cl_user is the row's user area. LoginScreensTest.next returns the activity started from
        // charts.
        LoginScreensTest.click(rows.getViewByPosition(row, R.id.cl_user));
        Activity profile = LoginScreensTest.next(charts);
        assertEquals(UserInfoActivity.class, profile.getClass());
        until(() -> AppHost.lookFaults(profile.getWindow().getDecorView()).isEmpty()); // the profile has loaded
    }

    @Test
    public void aUsersContributionRankListsHerBiggestGiverFirst() throws Exception {
        // Logs in as Layla, whose contribution ranking lists the users who gave to her.
        AppHost.storeLogin("+966", "500000001", "secret001");
        long layla = UserManager.getInstance().getUser().getUid();
        ActivityController<ContributionActivity> rank = Robolectric.buildActivity(ContributionActivity.class,
                ContributionActivity.createIntent(RuntimeEnvironment.getApplication(), layla)).setup();
        opened.add(rank);
        // The whole window is searched here, without chartHeader.
        String[] givers = topTwo(() -> rank.get().getWindow().getDecorView());
        assertEquals("Omar", givers[0]);
        assertEquals("Sara", givers[1]);
        // The expected amount comes from the same ranking loaded directly through GiftViewModel,
        // with the DAILY period, page 0 and size 20. The count of the first entry is the top
        // giver's total.
        long omars = AppHost.await(new GiftViewModel().loadReceivedGiftRanks("Indonesia", layla, RankPeriod.DAILY, 0, 20))
                .getData().get(0).getCount();
        // The screen shows the count after NumberFormatUtil.formatCount, so the raw number is
        // formatted the same way before the comparison.
        assertEquals(NumberFormatUtil.formatCount(omars), name(rank.get().getWindow().getDecorView(), R.id.tv_diamond_or_money_first));
    }
}
