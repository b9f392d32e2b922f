/*
 * Robolectric test of the party revenue share. One account opens the go-live screen with
 * settingScreen(), changes the share in the ratio dialog and goes live. A second account then
 * enters that party and must see the split in the room's text. PartyGuideTest also uses
 * settingScreen(): it prepares the live, launches LivePushActivity2 from a bare activity, builds
 * the started intent itself and waits for the share text view. The controller sits in a field so
 * that close() can destroy it even after a failed assertion.
 */
package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.OMAR;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.SARA;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * E13: on the go-live screen's party tab Sara picks a 70% revenue share for her seat guests and goes live; Omar, who
 * enters her party, sees the share on the public screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyRevenueShareTest {
    /**
     * Set by the test and destroyed in close(); it stays null when a test never reaches
     * settingScreen().
     */
    private ActivityController<LivePushActivity2> push;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        if (push != null) {
            push.destroy();
        }
        PartyRoomScreenTest.closeAll();
    }

    private static void tap(View view) throws InterruptedException {
        // A tap on a fresh view first, so the click guard, which keeps the last tapped view, does
        // not treat a repeat tap on the same control as a fast double click.
        ClickGuard.isFastDoubleClick(new View(view.getContext()));
        view.performClick();
        // An always-true condition, so this only gives AppHost.until its single pass after the
        // click.
        until(() -> true);
    }

    /** The logged-in user's go-live screen, once its setting page is up (the party tab, as the server's config picks). */
    static ActivityController<LivePushActivity2> settingScreen() throws Exception {
        LivePrepare prepare = AppHost.await(new LiveViewModel().prepareLive()).getData();
        // A bare activity, set up only to start the go-live screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LivePushActivity2.Companion.launch(from, prepare, 0);
        // Under Robolectric, launch() only records the started intent; the screen is built from
        // that intent here.
        ActivityController<LivePushActivity2> push =
                Robolectric.buildActivity(LivePushActivity2.class, shadowOf(from).getNextStartedActivity()).setup();
        // The share text view marks the setting page as ready; until it exists the page's views
        // are not attached.
        until(() -> push.get().findViewById(R.id.fragment_live_setting_text_two) != null);
        return push;
    }

    @Test
    public void aSharePickedBeforeGoingLiveIsShownToTheListeners() throws Exception {
        login(SARA);
        push = settingScreen();
        FragmentActivity screen = push.get();
        Fragment setting = screen.getSupportFragmentManager().findFragmentByTag("liveSettingFragment");
        TextView share = setting.requireView().findViewById(R.id.fragment_live_setting_text_two);
        // Before any change the party tab shows 50%.
        assertEquals("the party tab shows the server's default", "50%", share.getText().toString());

        tap(share);
        DialogFragment dialog = (DialogFragment) setting.getChildFragmentManager().findFragmentByTag("audio_revenue_ratio_dialog");
        RecyclerView ratios = dialog.getDialog().findViewById(R.id.rv);
        // Waits for the ratio list to lay out its three rows; the third row's checkbox is the one
        // tapped next, and the check below expects 70%.
        until(() -> ratios.getChildCount() == 3);
        tap(ratios.getChildAt(2).findViewById(R.id.checkbox));
        // tv_btn confirms the choice, after which the share text must read 70%.
        tap(dialog.getDialog().findViewById(R.id.tv_btn));
        until(() -> "70%".equals(share.getText().toString()));

        tap(screen.findViewById(R.id.textFour));
        // textFour starts the live: the setting screen finishes, and the next started activity
        // must be the party push screen.
        until(() -> screen.isFinishing());
        assertEquals(AudioPushActivity2.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());

        // Clears the recorded intents so that the listener's entry starts with no stale started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login(OMAR);
        // The listener looks for the party among the first 20 audio rooms by the host's display
        // name; get() fails the test if it is not there.
        Anchor party = ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().stream()
                .filter(a -> a.getUserBase().getName().equals("Sara")).findFirst().get();
        FragmentActivity room = PartyRoomScreenTest.enter(party);
        // The room must show the split as guests 70% and host 30%, the two parts adding up to 100.
        until(() -> AppHost.visibleTexts(room).contains("Revenue share: guests 70%, host 30%"));
    }
}
