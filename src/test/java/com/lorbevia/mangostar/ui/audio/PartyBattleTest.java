package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.post;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.partyRoom;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.seats;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.widget.PartyPkBoardView;
import com.lorbevia.mangostar.ui.widget.PartyPkResultView;
import com.lorbevia.mangostar.util.LiveRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * E11: Yusuf opens the party PK settings from a battle link, switches a 10-minute PK on and starts it from the board;
 * Omar's heart to Sara (seat 1, the join team) scores on the left, and when the time is over the room shows the left
 * team's win and the board is ready to start again. Then the rules: a running PK keeps its settings (the dialog's
 * switch is off and the server refuses a change), and a listener can neither switch the PK on nor start it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyBattleTest {
    private Backend backend;
    private Anchor room;
    private User omar;
    private User sara;

    @Before
    public void accounts() throws Exception {
        backend = AppHost.start();
        omar = login("+966", "500000005", "secret005");
        sara = login("+20", "1000000006", "secret006");
        login("+90", "5300000004", "secret004");
        room = partyRoom();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    private static User login(String cc, String phone, String pwd) throws InterruptedException {
        AppHost.storeLogin(cc, phone, pwd);
        return UserManager.getInstance().getUser();
    }

    /** Yusuf in his party room, once the app's IM session runs. */
    private FragmentActivity hostsParty() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launchConnected();
        LiveRouter.INSTANCE.enterRoom(main, room, LiveRouterFrom.entry_party);
        FragmentActivity shown = (FragmentActivity) AppHost.follow(main);
        until(() -> shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && seats(shown).findSeatIndex(sara.getUid()) == 1);
        return shown;
    }

    private static Fragment party(FragmentActivity shown) {
        return shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
    }

    /** A battle link routed in the room, as a page of the server links it; the settings dialog it opens. */
    private static Dialog battleSettings(FragmentActivity shown) throws InterruptedException {
        PageRouter.openUrl(party(shown), "mangolive://battle");
        PartyRoomScreenTest.idle();
        return ((DialogFragment) party(shown).getChildFragmentManager().findFragmentByTag("PartyBattleSettingDialog")).getDialog();
    }

    private static PartyPkBoardView board(FragmentActivity shown) {
        return AppHost.find(shown.getWindow().getDecorView(), PartyPkBoardView.class, null);
    }

    private String live() {
        return "{\"liveId\":" + room.getLive().getLiveId() + "}";
    }

    /** Switches a 10-minute PK on from the settings dialog and starts it from the board. */
    private void startTenMinutes(FragmentActivity shown) throws InterruptedException {
        Dialog settings = battleSettings(shown);
        settings.findViewById(R.id.timeTenRadio).performClick();
        settings.findViewById(R.id.battleToggle).performClick();
        until(() -> board(shown) != null && board(shown).getBinding().startButton.isShown());
        board(shown).getBinding().startButton.performClick();
        until(() -> board(shown).getBinding().confirmButton.isShown());
    }

    @Test
    public void aTenMinutePkScoresTheSeatsGiftsAndEndsWithTheLeftTeamsWin() throws Exception {
        FragmentActivity shown = hostsParty();
        startTenMinutes(shown);
        String countdown = board(shown).getBinding().countdown.getText().toString();
        assertTrue(countdown, countdown.startsWith("10:00") || countdown.startsWith("09:5"));

        assertEquals(0, post(omar.getToken(), "gift/sendGiftByAudio", "{\"liveId\":" + room.getLive().getLiveId()
                + ",\"giftId\":2,\"count\":1,\"uids\":[" + sara.getUid() + "]}").get("code").getAsInt());
        until(() -> "10".equals(board(shown).getBinding().leftScore.getText().toString()));
        assertEquals("0", board(shown).getBinding().rightScore.getText().toString());

        backend.passTime(Duration.ofMinutes(10).toMillis());
        // The room's own seat refresh, every ten seconds, is the next call of the room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until(() -> {
            PartyPkResultView result = AppHost.find(shown.getWindow().getDecorView(), PartyPkResultView.class, null);
            return result != null && result.isShown() && result.getPkResult().getResult() == PartyPkEnd.PartyResult.LEFT;
        });
        until(() -> board(shown).getBinding().startButton.isShown());
    }

    @Test
    public void aRunningPkKeepsItsSettingsAndAListenerCanNeitherSwitchNorStartIt() throws Exception {
        FragmentActivity shown = hostsParty();
        assertNotEquals(0, post(omar.getToken(), "audio/changeBattle",
                "{\"liveId\":" + room.getLive().getLiveId() + ",\"battleOn\":1,\"battleJoin\":1,\"battleTime\":5}").get("code").getAsInt());
        assertNotEquals("the PK is off", 0, post(UserManager.getInstance().getUser().getToken(), "audio/startBattle", live())
                .get("code").getAsInt());

        startTenMinutes(shown);
        assertNotEquals(0, post(omar.getToken(), "audio/startBattle", live()).get("code").getAsInt());
        View toggle = battleSettings(shown).findViewById(R.id.battleToggle);
        assertFalse(toggle.isEnabled());
        assertNotEquals(0, post(UserManager.getInstance().getUser().getToken(), "audio/changeBattle",
                "{\"liveId\":" + room.getLive().getLiveId() + ",\"battleOn\":0,\"battleJoin\":0,\"battleTime\":5}").get("code").getAsInt());
    }
}
