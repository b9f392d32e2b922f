/*
 * Robolectric tests, with the main looper paused, in which the app is logged in as SARA and
 * watches Layla's room while Omar's server token sends Lucky Clovers through the gift API. Each
 * test compares Omar's balance before and after a send, then checks the room's animation layer:
 * the lucky box, the win notice, the combo banner's 100× slot and whether the banner's SoundPool
 * played the lucky sound. The helpers read the RewardLayout found in the layer. sounds reaches its
 * adapter's soundPool field by reflection, and luckShown and bannerIdle scan its child slots. The
 * first test switches the lucky sound off through two dialogs, and it must wait for the banner to
 * go idle before the second send.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.find;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.shows;
import static com.lorbevia.mangostar.ui.live.GiftAnimationsTest.step;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.token;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.watch;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.ui.widget.LiveNotifyView;
import com.lorbevia.mangostar.ui.widget.LuckyBoxAnimView;
import com.lorbevia.mangostar.ui.widget.live.LiveAnimLayer;
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

/**
 * F10: a lucky gift's win shows on the room (the lucky box with what it won, the win's banner, the combo banner's luck)
 * with the lucky sound, until the viewer turns the lucky sound off in the room's sound settings; from then on a win
 * is silent. Then: lucky gifts that don't fill the room's lucky pool win nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LuckyGiftTest {
    /**
     * The giftId that sendClovers posts with every send.
     */
    private static final long CLOVER = 9;
    /**
     * Server token for the OMAR account, so gifts come from a second user while the app itself is
     * logged in as SARA.
     */
    private String omar;
    private Anchor layla;

    @Before
    public void omarsPhone() throws Exception {
        // The host is started before any token or login call and is closed again in @After, so
        // each test begins from a fresh start.
        AppHost.start();
        omar = token(OMAR);
        login(SARA);
        // Fetched once and reused, both as the room to watch and for the liveId and targetUid of
        // every send.
        layla = anchor("Layla");
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /** Omar's phone sends Lucky Clovers to Layla; gives his balance after the send. */
    private long sendClovers(int count) throws Exception {
        // The JSON body is built by concatenation from the gift id, Layla's liveId, her uid as the
        // target and count; sendClovers(99) posts "count":99.
        JsonObject sent = AppHost.post(omar, "gift/sendGift", "{\"giftId\":" + CLOVER + ",\"liveId\":"
                + layla.getLive().getLiveId() + ",\"targetUid\":" + layla.getUserBase().getUid() + ",\"count\":" + count + "}");
        // A rejected send fails on the code check here instead of failing later while reading
        // data.account.
        assertEquals(0, sent.get("code").getAsInt());
        // Returns data.account.jewel, Omar's balance after the send. The second test shows the
        // price: 99 clovers leave before - 990, which is 10 diamonds a clover.
        return sent.getAsJsonObject("data").getAsJsonObject("account").get("jewel").getAsLong();
    }

    /** The lucky sound the room's combo banner plays. */
    private static SoundPool sounds(LiveAnimLayer layer) {
        // find with a null text takes the layer's RewardLayout, and the field is then looked up on
        // whatever class its adapter has at runtime.
        Object adapter = find(layer, RewardLayout.class, null).getAdapter();
        try {
            // getDeclaredField searches only the adapter's own class, not its superclasses. A
            // missing field becomes the AssertionError below, so the test fails instead of
            // skipping the sound check.
            Field pool = adapter.getClass().getDeclaredField("soundPool");
            // setAccessible lets a field that is not public be read.
            pool.setAccessible(true);
                // The pool is read again on every call, and the callers wrap it with shadowOf to
                // ask which raw resources were played.
                return (SoundPool) pool.get(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the combo banner shows a luck of a hundred or more (its 100× animation). */
    private static boolean luckShown(LiveAnimLayer layer) {
        RewardLayout banner = find(layer, RewardLayout.class, null);
        // If the layer has no RewardLayout, the null check in the loop condition skips the loop
        // and the result is false.
        for (int i = 0; banner != null && i < banner.getChildCount(); i++) {
            View slot = banner.getChildAt(i);
            // A slot counts only while it is visible, so a hidden slot that still carries the 100×
            // tag from an earlier win is ignored.
            if (slot.getVisibility() == View.VISIBLE
                    && "svga/times_100.svga".equals(slot.findViewById(R.id.giftSvgaView).getTag())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the combo banner shows no gift. */
    private static boolean bannerIdle(LiveAnimLayer layer) {
        // Like luckShown, but with the opposite default: no banner at all counts as idle.
        RewardLayout banner = find(layer, RewardLayout.class, null);
        for (int i = 0; banner != null && i < banner.getChildCount(); i++) {
            // A single visible slot is enough for the banner to count as busy.
            if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void omarsLuckyWinShowsAndSoundsUntilSaraTurnsTheLuckySoundOff() throws Exception {
        // watch opens Layla's room for the logged-in viewer and returns the activity that shows
        // it.
        FragmentActivity room = watch(layla);
        LiveAnimLayer layer = room.findViewById(R.id.frag_live_anim_layer);
        // Omar's balance is fetched with his own token, as the baseline for the win-back check.
        long before = AppHost.post(omar, "user/fetchUserAccountByAction", "{}").getAsJsonObject("data").get("jewel").getAsLong();

        // 100 clovers × 10 = 1000 spent, and the pool's 1000 is won back, so the returned balance
        // equals before.
        assertEquals("a hundred clovers fill the pool and win it back", before, sendClovers(100));
        // Two flags, because the box and the notice may show on different passes of step; |= keeps
        // a sighting once it has been made.
        boolean[] seen = new boolean[2];
        step(() -> {
            seen[0] |= shows(find(layer, LuckyBoxAnimView.class, null), "Omar won 1000 from Lucky Clover");
            seen[1] |= shows(find(layer, LiveNotifyView.class, null), "Omar", "won a lucky reward from", "1000");
            return seen[0] && seen[1];
        });
        // Waits until both the 100× slot is visible and the big_dragon resource has been played.
        until(() -> luckShown(layer) && shadowOf(sounds(layer)).wasResourcePlayed(R.raw.big_dragon));

        // Clearing the shadow's play record means the final wasResourcePlayed check can only see
        // plays after the switch goes off.
        shadowOf(sounds(layer)).clearPlayed();
        click(room.findViewById(R.id.frag_live_share_btn));
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // With the looper paused, dialogs attach later, so each one is waited for before it is
        // looked up and cast.
        until(() -> live.getChildFragmentManager().findFragmentByTag("RoomMoreDialog") != null);
        DialogFragment more = (DialogFragment) live.getChildFragmentManager().findFragmentByTag("RoomMoreDialog");
        until(() -> find(more.requireView(), TextView.class, room.getString(R.string.change_sound)) != null);
        // The click goes to the parent of the change_sound label, the row that holds it.
        click((View) find(more.requireView(), TextView.class, room.getString(R.string.change_sound)).getParent());
        until(() -> live.getChildFragmentManager().findFragmentByTag("SoundSettingDialog") != null);
        DialogFragment sound = (DialogFragment) live.getChildFragmentManager().findFragmentByTag("SoundSettingDialog");
        // The switch lives in the dialog's window, so it is found through getDialog() and not
        // requireView().
        View soundSwitch = sound.getDialog().findViewById(R.id.sound_switch);
        // A selected switch means the sound is on, and clicking it must unselect it.
        assertTrue("the lucky sound is on", soundSwitch.isSelected());
        click(soundSwitch);
        assertFalse(soundSwitch.isSelected());

        // Without this wait, luckShown could already be true from the first win's slot, and the
        // silence check would run before the second win played.
        until(() -> bannerIdle(layer));
        sendClovers(100);
        until(() -> luckShown(layer));
        // The 100× slot is showing, so a sound that was still on would have been recorded by now.
        assertFalse("silent", shadowOf(sounds(layer)).wasResourcePlayed(R.raw.big_dragon));
    }

    @Test
    public void cloversShortOfTheLuckyPoolWinNothingAndTheOneThatFillsItWinsThePool() throws Exception {
        FragmentActivity room = watch(layla);
        LiveAnimLayer layer = room.findViewById(R.id.frag_live_anim_layer);
        long before = AppHost.post(omar, "user/fetchUserAccountByAction", "{}").getAsJsonObject("data").get("jewel").getAsLong();

        // 99 clovers × 10 = 990 taken, and nothing is won back because the pool is not yet full.
        assertEquals(before - 990, sendClovers(99));
        // Waiting for the public message proves the gift reached the room; otherwise assertNull
        // could pass only because nothing had arrived yet.
        until(() -> shows(room.findViewById(R.id.frag_live_pub_layout), "Omar sent Lucky Clover"));
        assertNull("no lucky box for a gift that won nothing", find(layer, LuckyBoxAnimView.class, null));

        // 990 + 10 = 1000 spent and 1000 won, so the balance is back to before.
        assertEquals("the hundredth clover wins the pool of a thousand", before, sendClovers(1));
        step(() -> shows(find(layer, LuckyBoxAnimView.class, null), "Omar won 1000 from Lucky Clover"));
        until(() -> AppHost.lookFaults(room.getWindow().getDecorView()).isEmpty()); // the win's notice is in place
    }
}
