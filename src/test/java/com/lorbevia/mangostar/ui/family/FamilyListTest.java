/*
 * Drives the clan list's search box through the UI and reads back both the adapter's data and the
 * rows laid out. After the first load it searches for a keyword that matches no clan and waits for
 * the empty view. It then searches for a keyword that matches, and waits for that single clan to
 * replace the empty view.
 */
package com.lorbevia.mangostar.ui.family;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyListActivity;
import com.lorbevia.mangostar.ui.widget.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** J3: the clan list's search shows the empty view for a keyword no clan has and the clan for one it has. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyListTest {

    /**
     * The adapter is cast to a BaseQuickAdapter of Family; its data list can differ from the rows
     * the RecyclerView has laid out, so the checks below look at both.
     */
    @SuppressWarnings("unchecked")
    private static List<Family> listed(RecyclerView list) {
        return ((BaseQuickAdapter<Family, ?>) list.getAdapter()).getData();
    }

    /**
     * The empty state counts only when the data is empty and the one laid-out row wraps an
     * EmptyView as its first child; an empty list with no rows laid out yet does not count.
     */
    private static boolean showsEmptyView(RecyclerView list) {
        return listed(list).isEmpty() && list.getChildCount() == 1
                && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView;
    }

    @Test
    public void searchShowsTheEmptyViewForNoMatchAndTheClanForAMatch() throws Exception {
        login("Karim");
        ActivityController<FamilyListActivity> controller = Robolectric.buildActivity(FamilyListActivity.class,
                FamilyListActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        FamilyListActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        EditText search = page.findViewById(R.id.et_search);
        // The first load must give exactly one clan, both in the data and on screen, before any
        // search is typed.
        until(() -> listed(list).size() == 1 && list.getChildCount() == 1);

        // Typing alone does not search; the search runs on the click of the search text view that
        // follows.
        search.setText("no such clan");
        page.findViewById(R.id.tv_search).performClick();
        until(() -> showsEmptyView(list));

        search.setText("desert");
        page.findViewById(R.id.tv_search).performClick();
        // The lowercase keyword "desert" has to find "Desert Stars", so the search must ignore
        // case; the empty view must also be gone, not just the data filled.
        until(() -> listed(list).size() == 1 && "Desert Stars".equals(listed(list).get(0).getName()) && !showsEmptyView(list));
        controller.destroy();
    }
}
