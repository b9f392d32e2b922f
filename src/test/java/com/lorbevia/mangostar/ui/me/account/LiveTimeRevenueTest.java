package com.lorbevia.mangostar.ui.me.account;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveIncome;
import com.lorbevia.mangostar.data.model.LiveTime;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.me.account.activity.LiveTimeRevenueActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** D10: an anchor's income and live time with her clan, and the withdraw page. */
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
        until(() -> String.valueOf(income.getIncome()).equals(shown.getText().toString()));
        until(() -> AppHost.visibleTexts(screen).contains("Desert Stars"));

        screen.findViewById(R.id.radio_button).performClick();
        TextView minutes = screen.findViewById(R.id.tv_news);
        until(() -> String.valueOf(time.getTime()).equals(minutes.getText().toString())
                && "min".equals(((TextView) screen.findViewById(R.id.fragment_revenue_tag_tv_rank)).getText().toString()));

        screen.findViewById(R.id.withdraw_view).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").startsWith(new AppConfsRepo().getConfs().getWithdrawUrl() + "?uid="));
        controller.destroy();
    }
}
