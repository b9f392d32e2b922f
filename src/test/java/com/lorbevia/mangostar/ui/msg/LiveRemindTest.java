/*
 * Robolectric tests for go-live reminders. The helpers use the followed host's token to end her
 * current live and start another through the app host's HTTP posts. The app account, connected to
 * IM, is then expected to show a "liveRemindDialog" banner on whichever screen is in front. It
 * must also show a row for the official account, uid 10000, in ChatListLiveData. Pressing Go live
 * opens LivePlayActivity2 for the host and clears that row's unread count. The tests cover the
 * banner's countdown, the app in the background, and the confirmation asked when a room is already
 * being watched.
 */
package com.lorbevia.mangostar.ui.msg;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.manager.ChatListLiveData;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** H8: when an anchor Omar follows goes live, the IM server's notice shows its banner; Go live opens the room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRemindTest {
    @After
    public void stop() {
        AppHost.close();
        AppInitializer.release();
    }

    /** The host ends the live they are on and goes on air again, as the go-live screen does. */
    public static void goLiveAgain(String token) throws IOException {
        // The first prepare returns the live currently open, whose livingId is needed to end it.
        JsonObject open = AppHost.post(token, "live/prepare", "{}").getAsJsonObject("data");
        // The live must be ended before the second prepare, which hands out the stream name for
        // the new one.
        AppHost.post(token, "live/liveOff", "{\"liveId\":" + open.get("livingId").getAsLong() + "}");
        String stream = AppHost.post(token, "live/prepare", "{}").getAsJsonObject("data").get("streamName").getAsString();
        // Going on air with that stream is the event that leads to the followers' notice.
        AppHost.post(token, "live/liveOn", "{\"streamName\":\"" + stream + "\",\"title\":\"Back again\"}");
    }

    /** Logs Layla in to take her token, then Omar, who follows her, and launches his app connected to IM. */
    private static FragmentActivity omarWithLaylasToken(String[] layla) throws Exception {
        // The first login is used only to capture a token; the second becomes the app's account.
        AppHost.storeLogin("+966", "500000001", "secret001");
        // The token is handed back through the array slot, because the method's return value is
        // the launched screen.
        layla[0] = UserManager.getInstance().getUser().getToken();
        AppHost.storeLogin("+966", "500000005", "secret005");
        return (FragmentActivity) AppHost.launchConnected();
    }

    public static DialogFragment remind(FragmentActivity screen) {
        // Returns null whenever no banner is attached to that screen's fragment manager.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("liveRemindDialog");
    }

    private static ChatListInfo officialRow() {
        List<ChatListInfo> rows = ChatListLiveData.getInstance().getValue();
        // Returns null both before the list has been posted and when it has no row for uid 10000.
        return rows == null ? null : rows.stream().filter(row -> row.getUid() == 10000).findFirst().orElse(null);
    }

    /** Runs the app until the screen the shown one starts is a live room, and returns that room. */
    private static Activity roomOpenedFrom(Activity shown) throws InterruptedException {
        Activity room = shown;
        // Tries up to 100 times, 50 ms apart (about five seconds), until follow gives a screen
        // other than the one shown.
        for (int i = 0; i < 100 && room == shown; i++) {
            Thread.sleep(50);
            room = AppHost.follow(shown);
        }
        assertEquals(LivePlayActivity2.class, room.getClass());
        return room;
    }

    private static String anchorOf(Activity room) {
        return ((Anchor) room.getIntent().getParcelableExtra("anchor")).getUserBase().getName();
    }

    @Test
    public void laylaGoingLiveShowsHerBannerAndGoLiveOpensHerRoomAndReadsTheNotice() throws Exception {
        AppHost.start();
        String[] layla = new String[1];
        FragmentActivity main = omarWithLaylasToken(layla);

        // Going live again sends a new notice to the app account.
        goLiveAgain(layla[0]);
        until(() -> remind(main) != null && remind(main).getDialog() != null);
        DialogFragment banner = remind(main);
        assertEquals("Layla is live now", ((TextView) banner.getDialog().findViewById(R.id.tv_live_tips)).getText().toString());
        // The same notice appears as one unread on the official row.
        until(() -> officialRow() != null && officialRow().getUnreadCount() == 1);
        assertEquals("is live now", officialRow().getTextInList());

        banner.getDialog().findViewById(R.id.tv_go_live).performClick();
        Activity room = roomOpenedFrom(main);
        assertEquals("Layla", anchorOf(room));
        // The room records that it was opened from the live notification.
        assertEquals(LiveRouterFrom.entry_open_live_notification, room.getIntent().getSerializableExtra("live_from"));
        // Opening the room marks the notice read.
        until(() -> officialRow().getUnreadCount() == 0);
    }

    @Test
    public void theBannerClosesAfterItsCountdownAndInTheBackgroundOnlyTheListKeepsTheNotice() throws Exception {
        AppHost.start();
        String[] layla = new String[1];
        FragmentActivity main = omarWithLaylasToken(layla);
        goLiveAgain(layla[0]);
        until(() -> remind(main) != null && remind(main).getDialog() != null);
        // After 4 seconds of main-looper time the banner is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(remind(main).getDialog().isShowing());
        // Two more seconds, six in all, and the dialog has been removed from the fragment manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(remind(main));

        // While the app is in the background a second notice only raises the official row's unread
        // count, to 2 with the first one still unread.
        AppHost.toBackground();
        goLiveAgain(layla[0]);
        until(() -> officialRow().getUnreadCount() == 2);
        AppHost.toForeground();
        // Coming back to the foreground does not show the banner that was missed.
        assertNull(remind(main));
    }

    @Test
    public void whileWatchingAnotherLiveGoLiveAsksBeforeItSwitchesRooms() throws Exception {
        AppHost.start();
        // This login only provides the uid of the room to be watched.
        AppHost.storeLogin("+20", "1000000002", "secret002");
        long karim = UserManager.getInstance().getUser().getUid();
        String[] layla = new String[1];
        FragmentActivity main = omarWithLaylasToken(layla);
        // Opens the watched room through the app's own link router.
        PageRouter.routeActivityUrl(main, "mangolive://live?tid=" + karim);
        FragmentActivity watching = (FragmentActivity) roomOpenedFrom(main);
        assertEquals("Karim", anchorOf(watching));

        goLiveAgain(layla[0]);
        until(() -> remind(watching) != null && remind(watching).getDialog() != null);
        // Pressing Go live inside a room asks first: a confirmation dialog appears, no screen is
        // started and the notice stays unread.
        remind(watching).getDialog().findViewById(R.id.tv_go_live).performClick();
        DialogFragment ask = (DialogFragment) watching.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        assertNull(shadowOf(watching).getNextStartedActivity());
        assertEquals(1, officialRow().getUnreadCount());

        ask.getDialog().findViewById(R.id.ok_tv).performClick();
        // The room screen is singleTop: the system hands this intent to the screen already shown.
        Intent next = null;
        // Tries up to 100 times, 50 ms apart, running the main looper each round so the confirmed
        // switch can post its intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(watching).getNextStartedActivity();
        }
        assertEquals("Layla", ((Anchor) next.getParcelableExtra("anchor")).getUserBase().getName());
        // Switching rooms marks the notice read, as opening one from the main screen does.
        until(() -> officialRow().getUnreadCount() == 0);
    }
}
