package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.live.fragment.live.UserLiveFragment;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveUserViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** C1, C10, C9, C2: LiveRouter opens a video room whose UserLiveFragment enters it; a kicked viewer is turned away with the server's message; a swipe moves the room to the next live of the same list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePlayActivity2Test {

    @After
    public void seedState() throws Exception {
        // AppHost closes first, then every list screen the tests built is destroyed and the shared
        // list is cleared, since it is static and would otherwise carry over to the next test.
        AppHost.close();
        lists.forEach(ActivityController::destroy);
        lists.clear();
    }

    private static final List<ActivityController<FragmentActivity>> lists = new java.util.ArrayList<>();

    /** A tap on the room in the hot list; the room screen after a second and a half. */
    private static FragmentActivity enterFromTheHotList(Anchor anchor) throws InterruptedException {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        lists.add(controller);
        FragmentActivity list = controller.get();
        LiveRouter.INSTANCE.enterRoom(list, anchor, LiveRouterFrom.entry_hot);
        FragmentActivity shown = (FragmentActivity) AppHost.follow(list);
        // Thirty rounds of 50 ms real sleep, each followed by running due main-looper tasks, give
        // the room about 1.5 seconds of real time to load.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    @Test
    public void aViewerEntersFromTheListAndAKickedOneIsTurnedAway() throws Exception {
        AppHost.start();
        login(SARA);
        long liveId = goLive(null, 0);
        Anchor sara = anchor("Sara");
        login(OMAR);
        long omar = me();

        FragmentActivity shown = enterFromTheHotList(sara);
        assertEquals(LivePlayActivity2.class, shown.getClass());
        assertTrue(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") instanceof UserLiveFragment);
        // The viewer must be on the backend's audience list (first page, 20 entries).
        assertTrue(listed(AppHost.await(new LiveViewModel().getAudiences(liveId, 0, 20)).getData(), omar));
        // Omar's session is closed before Sara logs in to kick him.
        AppHost.close();

        login(SARA);
        AppHost.await(new LiveUserViewModel().kickUser(liveId, omar));
        assertFalse(listed(AppHost.await(new LiveViewModel().getAudiences(liveId, 0, 20)).getData(), omar));
        login(OMAR);
        shown = enterFromTheHotList(sara);
        // The second entry ends in the server's message as a toast, and no room fragment is ever
        // added.
        assertEquals("You were removed from this room", ShadowToast.getTextOfLatestToast());
        assertNull(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2"));
    }

    @Test
    public void aSwipeFromTheHotListEntersTheNextLiveInTheSameScreen() throws Exception {
        AppHost.start();
        login(OMAR);
        long omar = me();
        // What a tap in the hot list sets before it opens the room.
        LiveSlideManager.getInstance().reset();
        LiveSlideManager.getInstance().setSource(LiveSlideManager.SOURCR_HOT);
        Anchor layla = anchor("Layla");
        FragmentActivity shown = enterFromTheHotList(layla);
        ViewPager2 pager = shown.findViewById(R.id.view_pager);
        List<?> rooms = ((BaseQuickAdapter<?, ?>) pager.getAdapter()).getData();
        assertTrue(rooms.size() > 1);
        // The entered room must be paged once only, even if the hot list also has it.
        assertEquals("the shown room is not paged twice", 1, rooms.stream().filter(layla::equals).count());

        // Jumps to page 1 without smooth scrolling; the waiting loop that follows lets the room
        // switch finish.
        pager.setCurrentItem(1, false);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment room = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(1);
        // The same tagged fragment now sits inside page 1's view: the room moved within the same
        // screen rather than opening a new one.
        assertSame(page, room.getView().getParent());
        long next = ((Anchor) rooms.get(1)).getLive().getLiveId();
        // Omar must be in the new live's audience, as the entry's proof on the backend.
        assertTrue(listed(AppHost.await(new LiveViewModel().getAudiences(next, 0, 20)).getData(), omar));
    }
}
