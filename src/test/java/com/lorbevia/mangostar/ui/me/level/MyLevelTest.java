/*
 * Checks the level screen against loadLevel. shown opens MyLevelActivity, waits for the experience
 * label, snapshots the level label, the experience label and the progress bar, then destroys the
 * activity. The test first compares that snapshot with the level data. It then spends exactly the
 * experience still missing and expects the next level, experience at the old next threshold, and
 * zero progress.
 */
package com.lorbevia.mangostar.ui.me.level;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** I13: my level screen shows the level, the experience and the way to the next level, and grows with spending. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyLevelTest {

    /** The screen's level label, experience label and progress once loaded. */
    private static Object[] shown() throws Exception {
        var controller = Robolectric.buildActivity(MyLevelActivity.class).setup();
        TextView exp = controller.get().findViewById(R.id.tv_my_exp);
        until(() -> exp.getText().toString().startsWith("Current EXP"));
        Object[] shown = {((TextView) controller.get().findViewById(R.id.tv_level)).getText().toString(),
                exp.getText().toString(), ((ProgressBar) controller.get().findViewById(R.id.pb_progress)).getProgress()};
        controller.destroy();
        return shown;
    }

    @Test
    public void theLevelScreenFollowsTheExperienceSpent() throws Exception {
        long karim = login("Karim");
        login("Omar");
        Level level = await(new UserViewModel().loadLevel()).getData();
        Object[] before = shown();
        assertEquals("Lv." + level.getCurrentLevel(), before[0]);
        assertEquals("Current EXP: " + level.getCurrentExp(), before[1]);
        int span = level.getNextLevelExp() - level.getCurrentLevelExp();
        // Progress is the percentage of the current level's span, using integer division. For
        // example, a level starting at 100, a next level at 300 and current experience of 150 give
        // 50 * 100 / 200 = 25.
        assertEquals((level.getCurrentExp() - level.getCurrentLevelExp()) * 100 / span, before[2]);

        // rest is exactly the experience missing, so sending that many gifts should land on the
        // next level's threshold.
        int rest = level.getNextLevelExp() - level.getCurrentExp();
        assertTrue(await(new GiftViewModel().sendGift2(1, 0, karim, null, rest, false)).isSuccess()); // roses of 1
        Object[] after = shown();
        assertEquals("Lv." + (level.getCurrentLevel() + 1), after[0]);
        assertEquals("Current EXP: " + level.getNextLevelExp(), after[1]);
        // The new level starts at that threshold, so the expected progress is 0.
        assertEquals(0, after[2]);
    }
}
