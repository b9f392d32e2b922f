/*
 * Robolectric tests of the party room screen, plus helpers that the other party tests share.
 * login() stores a login and returns the uid, and partyRoom() fetches the first audio room.
 * enter() routes into a room from a bare list activity and runs the main looper for about two
 * seconds; closeAll() destroys both the room screens and those list activities. openMore(),
 * moreItems() and idle() reach the More menu and let queued work run. The static lists field is
 * shared by every caller, so it must be emptied by closeAll() after each test.
 */
package com.lorbevia.mangostar.ui.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.MoreItem;
import com.lorbevia.mangostar.data.model.MoreItemType;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2;
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2;
import com.lorbevia.mangostar.ui.audio.fragment.AudioFragment2;
import com.lorbevia.mangostar.ui.widget.AudioSeatView;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.LiveViewModel;
import com.lorbevia.mangostar.vm.LiveViewModelTest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * E1, E2, E17, C14, C12: a listener enters Yusuf's party room from the party list and sees its seats; Yusuf reopens his
 * own room on the host seat, and his Speak button mutes and unmutes a seated guest; the More menu by role, its messages entry; C12 a listener copies the room's share link.
 * Then the room's own taps and timers: a listener's taps on Follow and on the online count reach their actions, and the
 * first-recharge offer comes up two minutes into the room, not before.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyRoomScreenTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    /** Closes the screens a test opened, the party lists enter() opened them from too. */
    static void closeAll() {
        // Closes the app's screens, then destroys and forgets the list activities that enter()
        // recorded, so no controller carries over into the next test.
        AppHost.close();
        lists.forEach(ActivityController::destroy);
        lists.clear();
    }

    /**
     * Every list activity that enter() builds, kept so closeAll() can destroy it; being static, it
     * is shared by all callers of the helpers.
     */
    private static final List<ActivityController<FragmentActivity>> lists = new ArrayList<>();

    static Anchor partyRoom() throws Exception {
        // Takes the first room on page 0, with a page size of 20, of the audio list as seen by the
        // current login; an empty list throws.
        return ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().get(0);
    }

    static long login(String cc, String phone, String pwd) throws InterruptedException {
        // Returns the now-current user's uid, which tests use to look up that user's seat or
        // audience entry.
        AppHost.storeLogin(cc, phone, pwd);
        return UserManager.getInstance().getUser().getUid();
    }

    /** A tap on the room in the party list; the screen LiveRouter opens, two seconds later. */
    static FragmentActivity enter(Anchor anchor) throws Exception {
        // A plain FragmentActivity plays the part of the party list that the tap comes from.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        lists.add(controller);
        FragmentActivity list = controller.get();
        LiveRouter.INSTANCE.enterRoom(list, anchor, LiveRouterFrom.entry_party);
        FragmentActivity shown = (FragmentActivity) AppHost.follow(list);
        // 40 rounds of 50 ms make the two seconds; sleeping in real time between idles lets
        // answers from background threads reach the main looper before it runs again.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    static AudioSeatView seats(FragmentActivity shown) {
        // Asserts the room fragment is AudioFragment2 before reading the seat view, so a wrong
        // screen fails here rather than as a null seat view.
        assertTrue(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") instanceof AudioFragment2);
        return shown.findViewById(R.id.id12_view);
    }

    @Test
    public void aListenerSeesTheSeatsAndIsInTheAudience() throws Exception {
        long yusuf = login("+90", "5300000004", "secret004");
        Anchor room = partyRoom();
        // The live id is read while the owner is logged in; it is used later to list the audience.
        long liveId = room.getLive().getLiveId();
        long omar = login("+966", "500000005", "secret005");

        FragmentActivity shown = enter(room);
        assertEquals(AudioPlayActivity2.class, shown.getClass());
        AudioSeatView seats = seats(shown);
        // With nine seats, the owner must be in seat 0 and the entering listener in none of them.
        assertEquals(0, seats.findSeatIndex(yusuf));
        assertEquals(9, seats.getSeatDataList().size());
        assertEquals(-1, seats.findSeatIndex(omar));
        assertTrue(AppHost.visibleTexts(shown).contains(shown.getString(R.string.shengqingshangmai)));
        // The live's first audience page of 20 must contain the listener's uid.
        assertTrue(AppHost.await(new LiveViewModel().getAudiences(liveId, 0, 20)).getData().stream()
                .anyMatch(u -> u.getUser().getUid() == omar));
    }

    @Test
    public void theOwnerReopensHisRoomOnTheHostSeat() throws Exception {
        long yusuf = login("+90", "5300000004", "secret004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        FragmentActivity shown = enter(partyRoom());
        assertEquals(AudioPushActivity2.class, shown.getClass());
        assertEquals(0, seats(shown).findSeatIndex(yusuf));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theHostsSpeakButtonMutesASeatedGuestAndASecondTapLetsHerSpeakAgain() throws Exception {
        long sara = login("+20", "1000000006", "secret006");
        login("+90", "5300000004", "secret004");
        // The host's token is used below to read seat state straight from the server, apart from
        // the screen.
        String yusuf = UserManager.getInstance().getUser().getToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Anchor room = partyRoom();
        long liveId = room.getLive().getLiveId();
        FragmentActivity shown = enter(room);
        // Resets the click guard with a tap on a fresh view before the real tap.
        ClickGuard.isFastDoubleClick(new View(shown));
        shown.findViewById(R.id.linearLayout3).performClick();
        idle();
        Fragment party = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        DialogFragment manage = (DialogFragment) party.getChildFragmentManager().findFragmentByTag("audio_manage_dialog");
        ((ViewPager2) manage.getDialog().findViewById(R.id.dialog_audio_manage_view_pager)).setCurrentItem(1, false);
        idle();
        RecyclerView seated = manage.getChildFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<AudioGuest, ?> rows = (BaseQuickAdapter<AudioGuest, ?>) seated.getAdapter();
        // Two rounds: the first tap must mute her and the second must unmute her, each round
        // starting from the row state that the last server answer left.
        for (boolean muted : new boolean[]{true, false}) {
            View[] speak = new View[1];
            AppHost.until(() -> { // her row as the list shows it after the last answer: selected while she is muted
                // Measures and lays out the list at a fixed 320 by 470, so its rows are bound and
                // getViewByPosition can return the button.
                seated.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
                seated.layout(0, 0, 320, 470);
                // Her row index is found by uid on every poll rather than kept from an earlier
                // pass.
                int row = rows.getData().stream().map(AudioGuest::getUid).collect(Collectors.toList()).indexOf(sara);
                speak[0] = row < 0 ? null : rows.getViewByPosition(row, R.id.audio_manage_speak);
                // Waits until the button's selected state is the opposite of the target; before
                // muting, it must not yet be selected.
                return speak[0] != null && speak[0].isSelected() != muted;
            });
            ClickGuard.isFastDoubleClick(new View(shown));
            speak[0].performClick();
            // The change is confirmed from the server's seat data, whose mute flag must equal this
            // round's target.
            AppHost.until(() -> PartyFloatingTest.seatOf(yusuf, liveId, "Sara").get("mute").getAsBoolean() == muted);
        }
    }

    /** Taps the room's More button; the item types of the menu it opens. */
    @SuppressWarnings("unchecked")
    static List<Integer> openMore(FragmentActivity shown) throws InterruptedException {
        // The app's double-click guard keeps the last tapped id across tests; a tap elsewhere first, as a user's.
        ClickGuard.isFastDoubleClick(new View(shown));
        shown.findViewById(R.id.frameLayout2).performClick();
        idle();
        // Item types in adapter order, so a type's index is also its row position in moreItems().
        return ((BaseQuickAdapter<MoreItem, ?>) moreItems(shown).getAdapter()).getData().stream().map(MoreItem::getType).collect(Collectors.toList());
    }

    static RecyclerView moreItems(FragmentActivity shown) {
        Fragment room = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // If RoomMoreDialog is not attached, the cast gives null and getDialog() throws, so the
        // menu must already be open.
        DialogFragment dialog = (DialogFragment) room.getChildFragmentManager().findFragmentByTag("RoomMoreDialog");
        return dialog.getDialog().findViewById(R.id.recycler_top);
    }

    static void idle() throws InterruptedException {
        // Half a second in ten slices: each sleep lets background work post to the main looper,
        // and each idle runs what has been posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHostsMoreMenuHasTheRoomToolsAndAListenersOpensTheRoomMessages() throws Exception {
        login("+90", "5300000004", "secret004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Anchor room = partyRoom();
        List<Integer> host = openMore(enter(room));
        // The host's menu must include music, background, refresh and share, in any order.
        assertTrue(host.containsAll(Arrays.asList(MoreItemType.MORE_MUSIC.ordinal(), MoreItemType.MORE_BG.ordinal(),
                MoreItemType.MORE_REFRESH.ordinal(), MoreItemType.MORE_SHARE.ordinal())));
        // The host's menu must not include the messages entry.
        assertFalse(host.contains(MoreItemType.MORE_MSG.ordinal()));
        // Closes the host's room screens before the listener enters the same room.
        AppHost.close();

        login("+966", "500000005", "secret005");
        FragmentActivity shown = enter(room);
        List<Integer> listener = openMore(shown);
        assertFalse(listener.contains(MoreItemType.MORE_MUSIC.ordinal()));
        assertFalse(listener.contains(MoreItemType.MORE_BG.ordinal()));
        moreItems(shown).findViewHolderForAdapterPosition(listener.indexOf(MoreItemType.MORE_MSG.ordinal()))
                .itemView.performClick();
        idle();
        Fragment fragment = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        Fragment messages = fragment.getChildFragmentManager().findFragmentByTag("msgDialog");
        // The messages dialog must hold a chat list whose view has been created.
        assertNotNull(messages.getChildFragmentManager().findFragmentByTag("ChatListFragment").getView());
    }

    /** Karim, who never recharged, in Yusuf's party once his own live is over, having seen its guides before. */
    private static FragmentActivity karimInTheParty() throws Exception {
        login("+90", "5300000004", "secret004");
        Anchor room = partyRoom();
        login("+20", "1000000002", "secret002");
        // Ends the entering account's own live through the liveOff call, using the live id from
        // its anchor entry.
        AppHost.post(UserManager.getInstance().getUser().getToken(), "live/liveOff",
                "{\"liveId\":" + LiveViewModelTest.anchor("Karim").getLive().getLiveId() + "}");
        // Both guide flags are cleared before entry, the state that PartyGuideTest shows leaves no
        // guide on screen.
        new NewFunctionRepo().setClickSeatGuide(false);
        new NewFunctionRepo().setClickJoinGuide(false);
        return enter(room);
    }

    @Test
    public void aListenersTapsOnFollowAndOnTheOnlineCountReachTheirActions() throws Exception {
        FragmentActivity shown = karimInTheParty();
        View follow = shown.findViewById(R.id.follow_btn);
        AppHost.tap(shown, "Follow");
        // Follow must end with the button hidden.
        AppHost.until(() -> !follow.isShown());

        Fragment party = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // The online count has no fixed text, so the tap uses whatever the view shows at that
        // moment.
        AppHost.tap(shown, ((TextView) shown.findViewById(R.id.tv_online_count)).getText().toString());
        assertNotNull(party.getChildFragmentManager().findFragmentByTag("audienceDialog"));
    }

    @Test
    public void theFirstRechargeOfferComesUpTwoMinutesIntoTheRoom() throws Exception {
        FragmentActivity shown = karimInTheParty();
        Fragment party = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // 100 seconds of looper time must not bring up the offer; 20 more reach the 120-second
        // mark, after which it must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertNull(party.getChildFragmentManager().findFragmentByTag("WebViewDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AppHost.until(() -> party.getChildFragmentManager().findFragmentByTag("WebViewDialog") != null);
        // The offer is a web dialog whose url argument points at the first-charge page.
        assertTrue(party.getChildFragmentManager().findFragmentByTag("WebViewDialog").requireArguments().getString("url")
                .contains("/modules/firstcharge/index.html"));
    }

    @Test
    public void aListenerCopiesTheRoomsShareLink() throws Exception {
        long yusuf = login("+90", "5300000004", "secret004");
        Anchor room = partyRoom();
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enter(room);
        List<Integer> items = openMore(shown);
        moreItems(shown).findViewHolderForAdapterPosition(items.indexOf(MoreItemType.MORE_SHARE.ordinal())).itemView.performClick();
        idle();
        Fragment fragment = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        DialogFragment share = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("shareDialog");
        share.getDialog().findViewById(R.id.tv_copy_link).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is URL-decoded first; it must contain the download page path and the
        // owner's uid.
        String copied = URLDecoder.decode(clipboard.getPrimaryClip().getItemAt(0).getText().toString(), "UTF-8");
        assertTrue(copied, copied.contains("/modules/downloadPage/index.html") && copied.contains(String.valueOf(yusuf)));
    }
}
