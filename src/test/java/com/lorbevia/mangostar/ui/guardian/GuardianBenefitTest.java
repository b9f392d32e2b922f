/*
 * Opens the guardian dialog for Noor, as Sara, in a bare host activity and checks how the guard
 * types' benefits are drawn. Dimmed benefits have alpha 0.32. Selecting another type through the
 * adapter's click listener changes which benefits are dimmed. Clicking one benefit must start the
 * web page activity with a URL naming that benefit's tab and Noor as the target.
 */
package com.lorbevia.mangostar.ui.guardian;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** K7: the guard types show their benefits (the lower type dims what it lacks), each opening its guard page tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuardianBenefitTest {

    @Test
    public void eachTypeShowsItsBenefitsAndABenefitOpensItsGuardPage() throws Exception {
        long noor = login("Noor");
        login("Sara");
        // A plain FragmentActivity serves only as the dialog's host; started activities are read
        // from its shadow.
        var host = Robolectric.buildActivity(FragmentActivity.class).setup();
        GuardianDialog dialog = GuardianDialog.newInstance(noor);
        dialog.show(host.get().getSupportFragmentManager(), "GuardianDialog");
        // Waits until the benefit views are inflated in the dialog.
        until(() -> dialog.getDialog() != null && dialog.getDialog().findViewById(R.id.atvTie4) != null);
        View root = dialog.getDialog().getWindow().getDecorView();
        // On first show both the second and fourth benefits are dimmed to 0.32.
        assertEquals(0.32f, root.findViewById(R.id.atvTie2).getAlpha(), 0.001f);
        assertEquals(0.32f, root.findViewById(R.id.atvTie4).getAlpha(), 0.001f);

        BaseQuickAdapter<?, ?> types = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.dialog_guardian_price_list)).getAdapter();
        // Calls the adapter's item click listener directly for position 1 with a null view,
        // selecting the second type.
        types.getOnItemClickListener().onItemClick(types, null, 1);
        // Selecting that type lifts the second benefit to full alpha, while the fourth stays
        // dimmed.
        until(() -> dialog.getDialog().findViewById(R.id.atvTie2).getAlpha() == 1f);
        View benefits = dialog.getDialog().getWindow().getDecorView();
        assertEquals(0.32f, benefits.findViewById(R.id.atvTie4).getAlpha(), 0.001f);

        // Clicking the third benefit starts the web page activity; its web_url extra must carry
        // activeIndex=2 and Noor's uid as tid.
        benefits.findViewById(R.id.atvTie3).performClick();
        Intent page = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("web_url");
        assertTrue(url, url.contains("/modules/guard/index.html?activeIndex=2&uid=") && url.contains("&tid=" + noor + "&"));
        host.destroy();
    }
}
