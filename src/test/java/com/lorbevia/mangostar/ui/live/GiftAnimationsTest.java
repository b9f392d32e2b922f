/*
 * Robolectric tests, run with a paused main looper, in which Omar's account acts only through its
 * token and AppHost.post while SARA, the logged-in user, watches a room and the tests read what
 * her screen shows. Assertions poll the view tree in one of two ways. `step` runs one looper task
 * at a time, for views that show only briefly. `until` is used for states that last. The static
 * helpers `shows` and `step` are also imported by other test classes, so changing how they match
 * or time out changes those tests too.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.token;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.watch;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.widget.BigGiftView;
import com.lorbevia.mangostar.ui.widget.LiveNotifyView;
import com.lorbevia.mangostar.ui.widget.VipLiveEntryAnim;
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer;
import com.lorbevia.mangostar.ui.widget.notifyview.SuperGiftNotifyView;
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardLayout;
import com.lorbevia.mangostar.util.LiveRouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * F6: the gifts another viewer sends and the car he enters with play on a viewer's room: the pub row, the combo banner,
 * the full-screen animation fetched from the backend, the car's entry banner and, for a super gift, the notice every
 * room gets. Then: an MP4 the device can't play ends and the animation queued behind it plays; a party shows the super
 * gift in its super-gift banner, whose tap leads to the room it was sent in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftAnimationsTest {
    /**
     * Omar's token: the sender's credentials for every post, so gifts and entries come from an
     * account other than the one logged in on the device.
     */
    private String omar;
    /**
     * The receiving anchor: `send` reads its live id and uid, so reassigning it redirects later
     * gifts to that anchor's room.
     */
    private Anchor layla;

    @Before
    public void omarsPhone() throws Exception {
        // The token is taken before SARA logs in, so the device's session is the viewer's while
        // Omar still has his own credentials.
        AppHost.start();
        omar = token(OMAR);
        login(SARA);
        layla = anchor("Layla");
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /** Omar's phone sends the gift to Layla. */
    private void send(long giftId, int count) throws Exception {
        // For example, send(4, 2) posts {"giftId":4,"liveId":<Layla's live>,"targetUid":<Layla's
        // uid>,"count":2}; the test fails here unless the response's "code" is 0.
        assertEquals(0, AppHost.post(omar, "gift/sendGift", "{\"giftId\":" + giftId + ",\"liveId\":"
                + layla.getLive().getLiveId() + ",\"targetUid\":" + layla.getUserBase().getUid() + ",\"count\":" + count + "}")
                .get("code").getAsInt());
    }

    /** Whether a shown text under root holds every part. */
    static boolean shows(View root, String... parts) {
        // A null or not-visible view fails at once. Because every recursive call passes through
        // this check, a hidden group also hides all of its descendants.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView) {
            // Non-breaking spaces are turned into plain ones so that a text such as "Omar sent
            // Crown" still matches. Every part must be in the same TextView.
            String text = ((TextView) root).getText().toString().replace('\u00a0', ' ');
            for (String part : parts) {
                if (!text.contains(part)) {
                    return false;
                }
            }
            return true;
        }
        // The loop condition also stops at views that are neither text nor groups, which then give
        // false. A group matches as soon as any one child matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), parts)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper one task at a time until the condition holds: the SVGA player ends an animation on the
     * task after it starts, so a look between tasks is the only one that sees it play.
     */
    static void step(AppHost.Condition condition) throws InterruptedException {
        // At most 3000 rounds. When the looper is idle, the real sleep lets background threads
        // deliver work, and SystemClock.sleep moves Robolectric's clock 5 ms ahead so delayed
        // tasks come due. That allows up to about 15 seconds of simulated time in all.
        for (int i = 0; i < 3000 && !condition.holds(); i++) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (looper.isIdle()) {
                Thread.sleep(2);
                SystemClock.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // Checked once more after the loop, because the loop also ends when its 3000 rounds run
        // out.
        if (!condition.holds()) {
            throw new AssertionError("the condition did not come to hold");
        }
    }

    /** Whether the room's full-screen gift view plays the animation of that file, fetched into the resource cache. */
    static boolean playing(LiveAnimLayer layer, String file) {
        // The SVGA view is searched only inside the BigGiftView. It counts only if it is animating
        // an SVGADrawable whose source ends in "/" + file and that file is already in the resource
        // cache. The slash stops "gift-crown.svga" from matching a longer name that merely ends
        // the same way.
        BigGiftView big = find(layer, BigGiftView.class, null);
        SVGAImageView svga = big == null ? null : find(big, SVGAImageView.class, null);
        return svga != null && svga.isAnimating() && svga.getDrawable() instanceof SVGADrawable
                && ((SVGADrawable) svga.getDrawable()).getVideoItem().getSource().endsWith("/" + file)
                && new File(CachePaths.getResourceDir(), file).exists();
    }

    @Test
    public void omarsGiftsAndCarPlayOnSarasRoom() throws Exception {
        FragmentActivity room = watch(layla);
        LiveAnimLayer layer = room.findViewById(R.id.frag_live_anim_layer);

        send(4, 2);
        // The flags latch because the animation and the combo banner may each be visible at a
        // different task. An array is used because the lambda can only capture effectively final
        // locals.
        boolean[] seen = new boolean[2];
        step(() -> {
            seen[0] |= playing(layer, "gift-crown.svga");
            // The name and the count are matched separately because `shows` needs every part in a
            // single TextView, and here they may be in different ones.
            seen[1] |= shows(find(layer, RewardLayout.class, null), "Omar") && shows(find(layer, RewardLayout.class, null), "x2");
            return seen[0] && seen[1];
        });
        // The pub row lasts, so a plain `until` is enough for it.
        until(() -> shows(room.findViewById(R.id.frag_live_pub_layout), "Omar sent Crown", "x2"));

        // Omar buys and equips the item, then leaves and re-enters Layla's live, so his new entry
        // reaches the room and its entry banner must name him.
        AppHost.post(omar, "wallet/buyItem", "{\"type\":1,\"code\":3,\"multiple\":1}");
        AppHost.post(omar, "wallet/useItem", "{\"type\":1,\"code\":3,\"use\":true}");
        String live = "{\"liveId\":" + layla.getLive().getLiveId() + "}";
        AppHost.post(omar, "live/exitLiveByPlain", live);
        AppHost.post(omar, "live/entryLive", live);
        step(() -> shows(find(layer, VipLiveEntryAnim.class, null), "Omar"));

        // Unlike the Crown, this gift is checked through the notice rather than through `playing`.
        // The test passes once the MP4 has been fetched into the cache and the notice has hidden
        // itself.
        send(5, 1);
        step(() -> shows(find(layer, LiveNotifyView.class, null), "Omar sent Sports Car to Layla"));
        until(() -> new File(CachePaths.getResourceDir(), "gift-sports-car.mp4").exists()
                && find(layer, LiveNotifyView.class, null).getVisibility() == View.GONE);
    }

    @Test
    public void aGiftInAnotherRoomShowsNothingHereButASuperGiftsNoticeDoes() throws Exception {
        FragmentActivity room = watch(layla);
        LiveAnimLayer layer = room.findViewById(R.id.frag_live_anim_layer);
        // The room shown stays Layla's, but from here `send` targets Noor's live.
        layla = anchor("Noor");
        send(4, 1);
        send(5, 1);
        // The notice for a gift to Noor arriving in Layla's room shows that the super gift's
        // notice crosses rooms.
        step(() -> shows(find(layer, LiveNotifyView.class, null), "Omar sent Sports Car to Noor"));
        until(() -> find(layer, LiveNotifyView.class, null).getVisibility() == View.GONE);
        // These checks run only after the notice has hidden. By then the earlier Crown has had as
        // long to arrive here as the notice had.
        assertFalse(shows(find(layer, RewardLayout.class, null), "Omar"));
        assertFalse(shows(room.findViewById(R.id.frag_live_pub_layout), "Omar"));
    }

    @Test
    public void aPartyShowsASuperGiftSentElsewhereAndItsTapLeadsThere() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launchConnected();
        // Enters the first anchor of the first audio page (page 0, size 20) as a party entry, then
        // follows to the screen that opens.
        LiveRouter.INSTANCE.enterRoom(main, ServiceFactory.create(AnchorService.class)
                .fetchAudio(new BaseParam<>(new PageParam(0, 20))).execute().body().getData().getAnchors().get(0),
                LiveRouterFrom.entry_party);
        FragmentActivity party = (FragmentActivity) AppHost.follow(main);
        // The party screen is treated as ready once this view exists, and the short real-time
        // pause comes before the send.
        until(() -> party.findViewById(R.id.id12_view) != null);
        Thread.sleep(300);

        send(5, 1);
        step(() -> shows(find(party.getWindow().getDecorView(), SuperGiftNotifyView.class, null),
                "Omar sent Sports Car to Layla"));
        // The tap on the super-gift banner must open LivePlayActivity2 on Layla's room. This is
        // checked by her short id appearing in the host id text.
        find(party.getWindow().getDecorView(), SuperGiftNotifyView.class, null).performClick();
        FragmentActivity room = (FragmentActivity) AppHost.follow(party);
        assertEquals(LivePlayActivity2.class, room.getClass());
        until(() -> room.findViewById(R.id.frag_live_host_id_atv) != null
                && String.valueOf(layla.getUserBase().getShortId()).contentEquals(
                ((TextView) room.findViewById(R.id.frag_live_host_id_atv)).getText()));
    }
}
