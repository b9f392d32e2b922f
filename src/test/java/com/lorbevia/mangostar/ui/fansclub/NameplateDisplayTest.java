/*
 * Checks, through the nameplate display screen and the server, how a club member picks which
 * nameplate is shown. Two helpers search the laid-out RecyclerView rows for a view holding exact
 * text. The test waits for the "No nameplate" header and the LaylaFam row, then clicks each one in
 * turn. After each click it checks both the checkboxes on screen and the nameplate the server
 * reports as shown.
 */
package com.lorbevia.mangostar.ui.fansclub;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.ui.fansclub.activity.NameplateDisplayActivity;
import com.lorbevia.mangostar.vm.FansClubViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** K5: a member's nameplate, shown since joining, is hidden by the "show none" row and picked again from the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NameplateDisplayTest {

    /** The list row (or header) holding that text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out are RecyclerView children, so a row scrolled away is not
        // found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Matches whole text exactly, searching the view's subtree depth first.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNoneRowHidesTheNameplateAndPickingItShowsItAgain() throws Exception {
        login("Omar");
        FansClubViewModel clubs = new FansClubViewModel();
        var controller = Robolectric.buildActivity(NameplateDisplayActivity.class,
                NameplateDisplayActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        until(() -> row(list, "LaylaFam") != null && row(list, "No nameplate") != null);
        // Climbs two parents from the header's text to its root, so the header's clickable view
        // depends on that nesting depth.
        View none = (View) row(list, "No nameplate").findViewById(R.id.tv_not_show).getParent().getParent(); // the header's root
        // The header's checkbox id is checkBox, while a list row's is check_box.
        CheckBox noneChecked = none.findViewById(R.id.checkBox);
        // The joined club's nameplate starts out selected while the none checkbox is clear.
        until(() -> ((CheckBox) row(list, "LaylaFam").findViewById(R.id.check_box)).isChecked()); // shown since joining
        assertFalse(noneChecked.isChecked());

        none.performClick();
        until(noneChecked::isChecked);
        // After "show none" the server reports no shown nameplate, as null data.
        assertNull(await(clubs.loadInShowNameplate()).getData());

        // Picking the row again clears the none checkbox and makes LaylaFam the nameplate the
        // server shows.
        row(list, "LaylaFam").performClick();
        until(() -> !noneChecked.isChecked());
        FansNameplate shown = await(clubs.loadInShowNameplate()).getData();
        assertEquals("LaylaFam", shown.getNameplate());
        controller.destroy();
    }
}
