/*
 * Robolectric tests of the home screen. Each test stores a login, opens the main screen, moves its
 * home pager to a tab, and waits until that tab shows an expected live title before checking what
 * else is or is not listed. texts walks a view tree and collects TextView text, plus the title and
 * distance of each Anchor held in a BaseQuickAdapter list or that adapter's header, so rows that
 * were never laid out still count. await reruns texts through AppHost.until, and pages and tab
 * narrow its roots to one class of HomeFragment child page. search and row find a result anchor
 * and its bound row view so tests can click controls inside it.
 */
package com.lorbevia.mangostar.ui.home;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.*;
import com.lorbevia.mangostar.data.repository.*;
import com.lorbevia.mangostar.service.lbs.LocationInfo;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.home.activity.*;
import com.lorbevia.mangostar.ui.home.fragment.*;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.vm.AnchorViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A13, B2-B8, B10-B14: home tabs, liked hosts, task and check-in, search, country lives, games, recommendations. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeScreensTest {
    /**
     * Live titles the tabs are expected to list; some tests wait on one and then check whether the
     * other is present or absent.
     */
    private static final String LAYLAS = "Evening chat with Layla";
    private static final String KARIMS = "Karim sings";

    @Before
    public void servers() throws Exception {
        // backend is not declared in this class; it resolves through the wildcard static import of
        // the login test's members, so the started backend is shared with those helpers.
        backend = AppHost.start();
    }

    @After
    public void close() {
        // Finishes every screen the test opened, so the next test does not see activities left
        // over from this one.
        closeAll();
    }

    /** The texts under the view and the title and distance of each live its lists hold (tab rows get no layout). */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        // For a BaseQuickAdapter list the adapter's data is read directly, so a live's title and
        // distance are collected even when its row has no view; items that are not an Anchor, or
        // have no live, add nothing.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) view).getAdapter();
            for (Object item : adapter.getData()) {
                if (item instanceof Anchor && ((Anchor) item).getLive() != null) {
                    into.add(((Anchor) item).getLive().getTitle());
                    into.add(((Anchor) item).getLive().getDistance());
                }
            }
            // The header layout is not reached through the RecyclerView's children until it is
            // bound, so it is walked on its own; in the hot tab it holds a nested list of rows.
            if (adapter.getHeaderLayout() != null) {
                texts(adapter.getHeaderLayout(), into);
            }
        }
        // The loop re-checks instanceof ViewGroup on each pass, so leaf views end the recursion;
        // bound rows are walked here as well, so a title may be added twice, which contains does
        // not mind.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * The shared list is cleared at the start of each poll, so the returned list holds only the
     * last pass, which callers then use for absence checks.
     */
    static List<String> await(String expected, Supplier<List<View>> roots) throws Exception {
        List<String> shown = new ArrayList<>();
        until(() -> {
            shown.clear();
            roots.get().forEach(root -> texts(root, shown));
            return shown.contains(expected);
        });
        return shown;
    }

    /** The home tab pages of this type. */
    static Stream<Fragment> pages(Activity main, Class<? extends Fragment> type) {
        // get() throws if the activity holds no HomeFragment. The tab pages are that fragment's
        // child fragments, so a pager page that has not been created yet is simply missing from
        // the stream.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getChildFragmentManager().getFragments()
                .stream().filter(type::isInstance);
    }

    /** The texts of the home tab of this type once they include the expected one. */
    public static List<String> tab(Activity main, Class<? extends Fragment> type, String expected) throws Exception {
        // Pages whose view is still null are dropped, so a tab that is not built yet only makes
        // the poll try again.
        return await(expected, () -> pages(main, type).filter(page -> page.getView() != null).map(Fragment::getView)
                .collect(Collectors.toList()));
    }

    /**
     * Stores the login before launch, then sets the pager index without animation; in these tests
     * index 0 is follow, 1 hot, 2 audio, 3 new and 4 nearby.
     */
    static Activity omarsHome(int tab) throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity main = AppHost.launch();
        ((ViewPager2) main.findViewById(R.id.vp_pager)).setCurrentItem(tab, false);
        return main;
    }

    @Test
    public void theHotTabListsTheLivesButNotThePartyRoomThatTheAudioTabLists() throws Exception {
        Activity main = omarsHome(1);
        List<String> hot = tab(main, HotLiveFragment.class, KARIMS);
        assertTrue(hot.toString(), hot.contains(LAYLAS) && hot.contains(KARIMS));
        // The party room belongs to the audio tab, so the hot tab must not list it, while index 2
        // must list it.
        assertFalse(hot.contains("Yusuf's party room"));
        ((ViewPager2) main.findViewById(R.id.vp_pager)).setCurrentItem(2, false);
        assertTrue(tab(main, AudioLiveFragment.class, "Yusuf's party room").contains("Yusuf's party room"));
    }

    @Test
    public void aHotRowsLikeFollowsItsHost() throws Exception {
        Activity main = omarsHome(1);
        tab(main, HotLiveFragment.class, KARIMS);
        RecyclerView list = pages(main, HotLiveFragment.class).findFirst().get().requireView().findViewById(R.id.rv_anchor);
        // The hot tab's outer list keeps a second rv_anchor list inside its header layout, and
        // that inner list holds the host rows.
        RecyclerView rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().findViewById(R.id.rv_anchor);
        Anchor karim = (Anchor) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .filter(a -> "Karim".equals(((Anchor) a).getUserBase().getName())).findFirst().get();
        click(row(rows, karim).findViewById(R.id.like_button));
        // The same Anchor object taken from the adapter must come to report follow, so the like
        // handler has to update the row's own data.
        until(() -> karim.getRelation() != null && karim.getRelation().follow());
    }

    @Test
    public void theFollowTabListsOnlyFollowedLives() throws Exception {
        List<String> follow = tab(omarsHome(0), FollowIndexFragment.class, LAYLAS);
        assertTrue(follow.toString(), follow.contains(LAYLAS));
        // The second title must stay absent, which shows that lives from unfollowed hosts are
        // filtered out.
        assertFalse(follow.contains(KARIMS));
    }

    @Test
    public void theNewTabListsTheNewestLives() throws Exception {
        assertTrue(tab(omarsHome(3), NewLiveFragment.class, "Dance night").contains("Dance night"));
    }

    @Test
    public void theNearbyTabListsLivesByDistanceFromTheStoredFix() throws Exception {
        // The permissions are granted and a fresh fix is saved through LocationRepo before launch,
        // so the nearby tab measures from that stored fix; a live at that same point shows 0.0km.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
        LocationInfo riyadh = new LocationInfo();
        riyadh.setLatitude(24.71);
        riyadh.setLongitude(46.67);
        riyadh.setTimestamp(System.currentTimeMillis());
        new LocationRepo().save(riyadh);
        assertTrue(tab(omarsHome(4), NearbyLiveFragment.class, "0.0km").contains("0.0km"));
    }

    @Test
    public void theLikedHostsStripFillsAndTheTaskButtonShows() throws Exception {
        Activity main = omarsHome(1);
        // The liked-hosts strip and the task button sit on the main screen itself, so they are
        // looked up on the activity and not on a tab page.
        RecyclerView like = main.findViewById(R.id.rv_like);
        until(() -> like.getAdapter().getItemCount() > 0);
        until(() -> main.findViewById(R.id.cl_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCheckinIconShowsBeforeTodaysCheckin() throws Exception {
        // A different account, which the test expects not to have checked in yet, so the check-in
        // icon must become visible.
        AppHost.storeLogin("+20", "1000000002", "secret002");
        Activity main = AppHost.launch();
        until(() -> main.findViewById(R.id.iv_checkin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecommendedAnchorsRoomOpensAfterALiveEnds() throws Exception {
        AppHost.storeLogin("+966", "500000001", "secret001");
        // Logging in first as the other account lets UserRepo return that account's uid; omarsHome
        // then stores another login and launches.
        long layla = new UserRepo().load().getUid();
        Activity main = omarsHome(1);
        Activity recommended = open(MainActivity.class, MainActivity.createRecommendIntent(main, true, layla));
        // peekNextStartedActivity waits without consuming, and getNextStartedActivity then takes
        // the started intent, here the live player opened for the recommended uid.
        until(() -> shadowOf(recommended).peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity2.class.getName(),
                shadowOf(recommended).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingTheRecommendedAnchorsOpensMainAndFollowsThem() throws Exception {
        Activity recommend = signUp(freshPhone(), "pass1234");
        assertEquals(RecommendActivity.class, recommend.getClass());
        // The follow button is read from a private field by reflection, so renaming tvRecFollow
        // breaks this test.
        Field field = RecommendActivity.class.getDeclaredField("tvRecFollow");
        field.setAccessible(true);
        View follow = (View) field.get(recommend);
        until(follow::isEnabled);
        click(follow);
        until(() -> shadowOf(recommend).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
        // After the follow, asking the view model for recommendations with arguments 0 and 9 must
        // return no anchors.
        assertTrue(AppHost.await(new AnchorViewModel().getRecommendAnchors(0, 9)).getData().isEmpty());
    }

    /** Waits for a new result row of that name. */
    static Anchor search(Activity search, String keyword, Anchor previous) throws Exception {
        ((EditText) search.findViewById(R.id.keyword_edt)).setText(keyword);
        // The adapter is taken once, and its current data is read again on each poll.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.search_rv)).getAdapter();
        // A one-element array lets the lambda hand its result out.
        Anchor[] found = new Anchor[1];
        until(() -> {
            for (Object row : rows.getData()) {
                // previous is skipped by identity, so only a fresh Anchor object from a new result
                // list matches; if several rows match, the last one wins.
                if (row != previous && keyword.equals(((Anchor) row).getUserBase().getName())) {
                    found[0] = (Anchor) row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The shown row of the anchor in the list. */
    static View row(RecyclerView rows, Anchor anchor) throws Exception {
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Adapter positions count header views, so the data index is shifted, for example index 2
        // with one header gives position 3.
        int position = results.getData().indexOf(anchor) + results.getHeaderLayoutCount();
        // Waits until the RecyclerView has bound a view holder at that position, that is, until
        // the row exists as a view.
        until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSearchFindsTheAnchorWhoseRowFollowsHerAndOpensHerLive() throws Exception {
        signUp(freshPhone(), "pass1234");
        closeAll();
        // Relaunching after closing every screen opens the main screen as the newly signed-up
        // account.
        Activity main = AppHost.launch();
        click(main, R.id.iv_search);
        Activity search = next(main);
        assertEquals(SearchActivity.class, search.getClass());
        Anchor noor = search(search, "Noor", null);
        // A new account must not already follow the result.
        assertFalse(noor.getRelation() != null && noor.getRelation().follow());

        click(row(search.findViewById(R.id.search_rv), noor).findViewById(R.id.follow));
        until(() -> noor.getRelation().follow());
        // Searching again with the old row excluded waits for a fresh result, which must carry the
        // follow state.
        Anchor followed = search(search, "Noor", noor);
        assertTrue(followed.getRelation().follow());

        click(row(search.findViewById(R.id.search_rv), followed).findViewById(R.id.follow_container)); // her avatar, marked live
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity2.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCountryTabListsThatCountrysLivesOnly() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        LiveCountry egypt = new LiveCountry();
        egypt.setCode("+20");
        egypt.setName("Egypt");
        // Only a one-country list and the start index 0 are passed; the screen must list that
        // country's lives and no others.
        Activity screen = open(CountryLiveActivity.class, CountryLiveActivity.createIntent(
                RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(egypt)), 0));
        // The root is the whole window's decor view, because this screen is an activity and not a
        // home tab.
        List<String> shown = await(KARIMS, () -> List.of(screen.getWindow().getDecorView()));
        assertTrue(shown.toString(), shown.contains(KARIMS));
        assertFalse(shown.contains(LAYLAS));
    }

    @Test
    public void theGameCentreListsTheGames() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity games = open(GameCenterActivity.class, GameCenterActivity.createIntent(RuntimeEnvironment.getApplication()));
        // The game list is read from the whole window once the named game appears.
        assertTrue(await("Treasure Chest", () -> List.of(games.getWindow().getDecorView())).contains("Treasure Chest"));
    }
}
