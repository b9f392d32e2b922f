/*
 * Tests the location service behind the nearby tab and the live-start flow that reports the place
 * to the backend. A shadow Geocoder answers Riyadh for any point within 50 km of it and nothing
 * elsewhere. The location manager gets simulated network fixes, and each service run is driven by
 * hand through a ServiceController. The outcome shows up as HiddenEvent values in results; after
 * that the service must have stopped itself, and what LocationRepo kept is checked. The first test
 * also goes live through LivePushActivity2 and polls the nearby anchors until the user appears at
 * 0.0km. The second covers a fix with no place, no fix in time, and no enabled provider.
 */
package com.lorbevia.mangostar.service.lbs;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.home.HomeScreensTest.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.repository.LocationRepo;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.event.HiddenEvent;
import com.lorbevia.mangostar.ui.home.fragment.NearbyLiveFragment;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** P5: the nearby tab's location service takes a fix, names its place and keeps it; going live reports it to the backend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = LocationServiceTest.KnownPlaces.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per HiddenEvent in arrival order; the tests compare the whole list, so an extra
     * event fails them.
     */
    private final List<Boolean> results = new ArrayList<>();
    /**
     * The current run of the service, replaced by each run().
     */
    private ServiceController<LocationService> service;
    /**
     * Set only by the first test and destroyed in close when set.
     */
    private ActivityController<LivePushActivity2> push;

    /** The device's geocoder: the known place within 50 km of a point, else none. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * maxResults is not used; at most one address comes back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address riyadh = new Address(Locale.ENGLISH);
            riyadh.setLatitude(24.71);
            riyadh.setLongitude(46.67);
            riyadh.setCountryCode("SA");
            riyadh.setCountryName("Saudi Arabia");
            riyadh.setLocality("Riyadh");
            float[] km = new float[1];
            // distanceBetween writes metres into km[0], so 50_000 is 50 km. The fix at (24.75,
            // 46.70), about 5 km away, gets Riyadh, while (0.5, 0.5) gets nothing.
            Location.distanceBetween(latitude, longitude, riyadh.getLatitude(), riyadh.getLongitude(), km);
            return km[0] < 50_000 ? List.of(riyadh) : List.of();
        }
    }

    @Subscribe
    public void onResult(HiddenEvent event) {
        // The tests expect true after a located and named fix, and false for each failure.
        results.add(event.isHidden());
    }

    @Before
    public void login() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.NEARBY_WIFI_DEVICES);
        // The network provider stays enabled for every case except the second test's last one,
        // which turns it and GPS off.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Registered after the login so the HiddenEvents of every run in the test are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        AppHost.close();
        if (push != null) {
            push.destroy();
        }
    }

    /** Runs the location service as the system does for a start. */
    private void run(Intent started) {
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, as a system start would.
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    }

    /** The service stopped itself; the system then destroys it. */
    private void stoppedItself() {
        // The run must have called stopSelf itself; destroy then ends it as the system would, so
        // the next run() gets a fresh instance.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void deviceAt(double latitude, double longitude) {
        // The fix goes to the location manager's listeners, and the idle runs what the service
        // queued on the main looper in reply.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(latitude, longitude));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view with this id. The ClickGuard calls on throwaway views before and after keep
     * this click and the next from being treated as fast double clicks.
     */
    private static void tap(Activity screen, int id) throws InterruptedException {
        ClickGuard.isFastDoubleClick(new View(screen));
        screen.findViewById(id).performClick();
        ClickGuard.isFastDoubleClick(new View(screen)); // no recent tap on it for the next test's
        until(() -> true);
    }

    /** The first list of tags the open tag dialog shows. */
    private static BaseQuickAdapter<?, ?> firstTag(Activity screen) {
        // Searches the child fragments of the fragment tagged liveSettingFragment. It returns null
        // until one of them is a dialog fragment with its dialog, and also when that dialog shows
        // no non-empty list.
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("liveSettingFragment").getChildFragmentManager().getFragments()) {
            if (page instanceof DialogFragment && ((DialogFragment) page).getDialog() != null) {
                return list(((DialogFragment) page).getDialog().getWindow().getDecorView());
            }
        }
        return null;
    }

    /**
     * Depth-first over the view tree. It returns the first RecyclerView, in child order, whose
     * adapter is a BaseQuickAdapter with at least one item; otherwise null.
     */
    private static BaseQuickAdapter<?, ?> list(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter();
        }
        // The loop condition also stops at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BaseQuickAdapter<?, ?> found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theNearbyTabLocatesTheUserAndGoingLiveReportsThePlace() throws Exception {
        Activity main = AppHost.launch();
        ((ViewPager2) main.findViewById(R.id.vp_pager)).setCurrentItem(4, false);
        // The start is only recorded by the shadow application, not run, so the test waits for it
        // and runs the service itself.
        until(() -> shadowOf(app).peekNextStartedService() != null);
        run(shadowOf(app).getNextStartedService());
        // About 5 km from the shadow's Riyadh point, so the geocoder names it.
        deviceAt(24.75, 46.70);
        // A single true: the fix was located and named.
        assertEquals(List.of(true), results);
        stoppedItself();
        LocationInfo kept = new LocationRepo().getLocationInfo();
        assertEquals("Riyadh", kept.getCity());
        // The kept latitude is the geocoded address's 24.71, not the fix's 24.75.
        assertEquals(24.71, kept.getLatitude(), 1e-9);
        assertTrue(tab(main, NearbyLiveFragment.class, "0.0km").contains("Evening chat with Layla"));
        AppHost.close();

        // LivePushActivity2 is launched from a plain activity so its start intent can be taken
        // from that activity's shadow and built into a controller.
        LivePrepare prepare = AppHost.await(new LiveViewModel().prepareLive()).getData();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LivePushActivity2.Companion.launch(from, prepare, 1);
        push = Robolectric.buildActivity(LivePushActivity2.class, shadowOf(from).getNextStartedActivity()).setup();
        Activity screen = push.get();
        until(() -> screen.findViewById(R.id.textFour) != null);
        // Opens the live settings, whose tag dialog is then awaited and its first tag chosen.
        tap(screen, R.id.frameContainer);
        until(() -> firstTag(screen) != null);
        BaseQuickAdapter<?, ?> tags = firstTag(screen);
        // The item listener is called directly with a null view and position 0, as a tap on the
        // first tag would be.
        tags.getOnItemClickListener().onItemClick(tags, null, 0);
        tap(screen, R.id.radioTwo);
        tap(screen, R.id.textFour);
        // The countdown view appears once the start tap has been taken.
        until(() -> screen.findViewById(R.id.tv_countdown) != null && screen.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        // Gives the countdown 14 s of paused-clock time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        long me = new UserRepo().load().getUid();
        // Polls the backend's nearby list around the Riyadh point until this user appears at
        // 0.0km, which shows the live was reported with the kept coordinates; a user not yet
        // listed gives false and another pass.
        until(() -> {
            for (Anchor anchor : AppHost.await(new AnchorViewModel().getNearbyAnchors(0, 20, 24.71, 46.67)).getData()) {
                if (anchor.getUserBase().getUid() == me) {
                    return "0.0km".equals(anchor.getLive().getDistance());
                }
            }
            return false;
        });
    }

    @Test
    public void aFixWithoutAPlaceNoFixInTimeAndNoProviderEachEndInFailure() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        run(LocationService.createStartIntent(app));
        // Thousands of km from Riyadh, so the geocoder gives no address and the run reports false.
        deviceAt(0.5, 0.5);
        assertEquals(List.of(false), results);
        stoppedItself();

        run(LocationService.createStartIntent(app));
        // No fix is simulated; the service is still waiting at 6 s and has given up by 8 s, so its
        // timeout falls in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("still waiting for a fix", 1, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(false, false), results);
        stoppedItself();

        // With both network and GPS off, the run fails before any looper idle.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run(LocationService.createStartIntent(app));
        assertEquals(List.of(false, false, false), results);
        stoppedItself();
        // None of the three failed runs stored a location, so the kept latitude is still 0.0.
        assertEquals("nothing was kept", 0.0, new LocationRepo().getLocationInfo().getLatitude(), 0);
    }
}
