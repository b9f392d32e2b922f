/*
 * Checks the anchor income and live-time screen against values fetched directly through
 * UserViewModel for the same logged-in user, so the expectations follow the seeded backend data
 * rather than fixed numbers. The first test waits for the header to show the income, switches tabs
 * with the radio button to see the minutes, and checks that the withdraw button starts the web
 * page at the configured withdraw URL. The second test reads the record list through two helpers:
 * income digs the LiveRevenueFragment out of the first top-level fragment's children, and dates
 * reads the date text of each attached row.
 */
package com.lorbevia.mangostar.ui.me.account;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.me.account.activity.LiveTimeRevenueActivity;
import com.lorbevia.mangostar.ui.me.account.fragment.LiveRevenueFragment;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** D10: an anchor's income and live time with her clan, the withdraw page, and her records by day and by month. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveTimeRevenueTest {

    @Test
    public void theRecordsShowTheIncomeAndTimeAndWithdrawOpensItsPage() throws Exception {
        login("Layla");
        UserViewModel users = new UserViewModel();
        LiveIncome income = await(users.loadIncome(false, 1)).getData();
        LiveTime time = await(users.loadTime(false, 1)).getData();
        assertTrue("the seeded gifts earned beans", income.getIncome() > 0);

        var controller = Robolectric.buildActivity(LiveTimeRevenueActivity.class).setup();
        LiveTimeRevenueActivity screen = controller.get();
        TextView shown = screen.findViewById(R.id.fragment_revenue_tag_tv_content);
        // The header must equal the raw number as a plain string. Any grouping or unit in the
        // label would make this poll time out.
        until(() -> String.valueOf(income.getIncome()).equals(shown.getText().toString()));
        until(() -> AppHost.visibleTexts(screen).contains("Desert Stars"));

        screen.findViewById(R.id.radio_button).performClick();
        TextView minutes = screen.findViewById(R.id.tv_news);
        // Both the minutes value and the "min" rank label are checked in one poll, so a
        // half-updated header cannot pass.
        until(() -> String.valueOf(time.getTime()).equals(minutes.getText().toString())
                && "min".equals(((TextView) screen.findViewById(R.id.fragment_revenue_tag_tv_rank)).getText().toString()));

        screen.findViewById(R.id.withdraw_view).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The intent must carry the configured withdraw URL followed by a uid query. Only that
        // prefix is compared.
        assertTrue(page.getStringExtra("web_url").startsWith(new AppConfsRepo().getConfs().getWithdrawUrl() + "?uid="));
        controller.destroy();
    }

    /** The income page's Today tab lists this month's days, its Total tab this year's months, also after a rotation. */
    @Test
    public void theTodayTabListsTheDaysAndTheTotalTabTheMonths() throws Exception {
        login("Layla");
        var controller = Robolectric.buildActivity(LiveTimeRevenueActivity.class).setup();
        // This is the UTC date in ISO form. Its first seven characters, year and month, are what a
        // month row shows, and that is the substring used below.
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        until(() -> dates(controller.get()).contains(today));
        AppHost.settle(); // the page loads Today twice, for its tab index and for the pager's first page
        AppHost.find(income(controller.get()).requireView(), TextView.class, "Total").performClick();
        until(() -> dates(controller.get()).contains(today.substring(0, 7)));
        // The day's full date must be gone after switching to Total, so the list was replaced
        // rather than appended to.
        assertFalse(dates(controller.get()).contains(today));

        controller.recreate(); // turned sideways: the re-created income page reports to the header again
        // These are the two loadIncome variants, one per boolean flag. After re-creation the
        // header may show either, so both are accepted below.
        String year = String.valueOf(await(new UserViewModel().loadIncome(false, 1)).getData().getIncome());
        String month = String.valueOf(await(new UserViewModel().loadIncome(true, 1)).getData().getIncome());
        TextView shown = controller.get().findViewById(R.id.fragment_revenue_tag_tv_content);
        until(() -> !dates(controller.get()).isEmpty() && List.of(year, month).contains(shown.getText().toString()));
        controller.destroy();
    }

    private static LiveRevenueFragment income(FragmentActivity screen) {
        // This assumes index 0 is the tab host. orElseThrow fails the test if no
        // LiveRevenueFragment child is attached yet.
        Fragment tab = screen.getSupportFragmentManager().getFragments().get(0);
        return (LiveRevenueFragment) tab.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof LiveRevenueFragment).findFirst().orElseThrow();
    }

    /** The dates of the income page's rows. */
    private static List<String> dates(FragmentActivity screen) {
        List<String> dates = new ArrayList<>();
        // Only attached child views are read, so rows scrolled out of the RecyclerView are not
        // included.
        RecyclerView rows = income(screen).requireView().findViewById(R.id.record_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            dates.add(((TextView) rows.getChildAt(i).findViewById(R.id.date_tv)).getText().toString());
        }
        return dates;
    }
}
