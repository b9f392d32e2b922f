/*
 * Robolectric tests of the host's effects, reusing the go-live helpers of AnchorRoomTest and the
 * account arrays of LiveViewModelTest. One test launches the app and waits for the licence task's
 * log line and the unpacked resource directory. One opens the effect list from the go-live screen,
 * taps an entry once to download it, a second time to apply it, and a third time to check that
 * nothing happens. One puts the host on air, has a viewer send a gift through the backend, and
 * waits for that gift's effect files under CachePaths' effect directory.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.*;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.token;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.live.fragment.live.AnchorLiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * O5 the app prepares the beauty engine at its start and goes on without a licence; O3 the host downloads an effect
 * from the effect list and puts it on (a second tap on the effect in use does nothing); F9 a gift with a face effect
 * puts its effect on the host. The effects SDK's licence stays refused, so the effects themselves stay off.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnchorEffectsTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    @Test
    public void theBeautyEngineIsPreparedAndTheAppGoesOnWithoutALicence() throws Exception {
        // The account array holds country code, number and password in that order, which is the
        // order storeLogin takes.
        AppHost.storeLogin(SARA[0], SARA[1], SARA[2]);
        assertEquals(MainActivity.class, AppHost.launch().getClass());
        // Polls the captured Robolectric log under tag "a" for the licence task's end line with a
        // false result.
        until(() -> ShadowLog.getLogsForTag("a").stream()
                .anyMatch(log -> log.msg.equals("RequestLicenseTask end result=false")));
        // The engine's resources end up in a resource directory under the app's external assets
        // folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("assets"), "resource").isDirectory());
    }

    @Test
    public void anEffectFromTheListIsDownloadedAndPutOn() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        click(push, R.id.buttonThree);
        // buttonThree opens the effect dialog, which is a child of the live setting fragment, so
        // it is looked up through that fragment.
        DialogFragment effects = dialog(push.getSupportFragmentManager().findFragmentByTag("liveSettingFragment"),
                "mEffectSettingDialog");
        RecyclerView list = effects.getDialog().findViewById(R.id.effect_rv);
        // The list must have five bound rows before the row at index 3 is taken as the natural
        // effect.
        until(() -> list.getChildCount() == 5);
        View natural = list.getChildAt(3).findViewById(R.id.item_root);
        click(natural);
        // The first tap downloads: the effect's config.json must exist, and the row's state marker
        // must become invisible.
        until(() -> new File(CachePaths.getEffectDir(), "effect-natural/config.json").isFile()
                && natural.findViewById(R.id.state).getVisibility() == View.INVISIBLE);
        click(natural);
        TextView tip = push.findViewById(R.id.tv_effect_tip);
        // The second tap applies the downloaded effect, so the tip shows its name and then hides.
        until(() -> tip.isShown() && "Natural".equals(tip.getText().toString()));
        until(() -> !tip.isShown());
        click(natural); // the effect in use already: nothing to apply
        assertFalse(tip.isShown());
    }

    @Test
    public void aGiftWithAFaceEffectPutsItOnTheHost() throws Exception {
        // The viewer's token is fetched before the host's screen opens.
        String omar = token(OMAR);
        FragmentActivity push = settingScreen(SARA);
        AnchorLiveFragment room = onAir(push);
        // The viewer enters the live before sending; gift 3 goes to the host's uid, and code 0
        // means the backend accepted it.
        AppHost.post(omar, "live/entryLive", "{\"liveId\":" + room.getRoomId() + "}");
        assertEquals(0, AppHost.post(omar, "gift/sendGift", "{\"giftId\":3,\"count\":1,\"liveId\":" + room.getRoomId()
                + ",\"targetUid\":" + UserManager.getInstance().getUser().getUid() + "}").get("code").getAsInt());
        until(() -> AppHost.visibleTexts(push).stream().anyMatch(text -> text.contains("sent Kiss")));
        // The gift's chat line shows first, and its face effect is then downloaded into the effect
        // directory.
        until(() -> new File(CachePaths.getEffectDir(), "effect-kiss/config.json").isFile());
    }
}
