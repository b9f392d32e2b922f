/*
 * Checks the party room's live updates end to end. Each test signs in as one account and opens the
 * host's party from the main screen once the app's IM session runs. It then changes the room
 * through direct API posts or extra MQTT clients, and waits until the screen, a toast or a
 * client's inbox shows the result. Setup logs every account in, so each User keeps the uid and
 * token used later, and tests log in again to pick the screen's user. The extra clients are
 * disconnected before the app host closes.
 */
package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.post;
import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.partyRoom;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.seats;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.dialog;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.tapRow;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.anchor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveSendBody;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.MoreItemType;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.vm.AudioViewModel;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Party rooms through the IM relay: a listener's party screen shows the guest who just took a seat; a party member sees
 * another member's chat line. Then the rules these rest on: a mute is told to the muted guest alone while the room sees
 * the seat muted, and a seat refused changes nothing; a kick from another room leaves a guest's party screen, a mute
 * shows her a toast, a kick from the party closes it; a line from the party's chat button reaches the members only, and a message of no known form is skipped.
 * E6 Yusuf picks twelve seats from his More menu, and a guest's change of the seats is refused; E9 he picks a background
 * there, which his screen shows and the room is told.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyEventsTest {
    /**
     * Every client made by phone(), kept so closeScreens() can disconnect each one.
     */
    private final List<MqttClient> phones = new ArrayList<>();
    private Anchor room;
    private long liveId;
    /**
     * A different anchor's live, which noorAccepted() ends before that account joins this party.
     */
    private long noorLive;
    private User yusuf;
    private User noor;
    private User sara;
    private User layla;

    @Before
    public void accounts() throws Exception {
        AppHost.start();
        yusuf = login("+90", "5300000004", "secret004");
        // Called while the host is the current user, right after that login.
        room = partyRoom();
        liveId = room.getLive().getLiveId();
        noor = login("+971", "500000003", "secret003");
        layla = login("+966", "500000001", "secret001");
        sara = login("+20", "1000000006", "secret006");
        // Looked up by anchor name after all four logins.
        noorLive = anchor("Noor").getLive().getLiveId();
    }

    @After
    public void closeScreens() throws Exception {
        // The clients go first, while the broker that AppHost.close() stops is still up.
        for (MqttClient phone : phones) {
            phone.disconnect();
        }
        AppHost.close();
    }

    private static User login(String cc, String phone, String pwd) throws InterruptedException {
        AppHost.storeLogin(cc, phone, pwd);
        return UserManager.getInstance().getUser();
    }

    /**
     * The logged-in user enters Yusuf's party from the main screen, once the app's IM session runs, and sees Yusuf on
     * the host's seat and Sara on the first guest seat.
     */
    private FragmentActivity enterParty() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.launchConnected();
        LiveRouter.INSTANCE.enterRoom(main, room, LiveRouterFrom.entry_party);
        FragmentActivity shown = (FragmentActivity) AppHost.follow(main);
        // Every test relies on this layout: the fragment tagged liveFragment2 exists, the host
        // sits at seat index 0 and the account in sara at index 1.
        until(() -> shown.getSupportFragmentManager().findFragmentByTag("liveFragment2") != null
                && seats(shown).findSeatIndex(yusuf.getUid()) == 0 && seats(shown).findSeatIndex(sara.getUid()) == 1);
        return shown;
    }

    /** A user's phone on the broker reading the user's own channel. */
    private MqttClient phone(User user, List<String> inbox) throws Exception {
        // The client id comes from the uid, so uid 42 gives "phone-42"; MemoryPersistence writes
        // no files.
        MqttClient phone = new MqttClient(new IMSettingsRepo().load().getServerUri(), "phone-" + user.getUid(),
                new MemoryPersistence());
        phone.connect();
        // The callback runs on the MQTT client's thread, so callers that read the inbox while
        // messages arrive pass a CopyOnWriteArrayList.
        phone.subscribe("im/user/" + user.getUid(),
                (topic, message) -> inbox.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        phones.add(phone);
        return phone;
    }

    /** A room line as RoomInputDialog publishes it in a party: the live id in the topic. */
    private void say(MqttClient phone, User user, String body) throws Exception {
        // The topic carries the liveId and the sender's uid; the body goes out as its UTF-8 bytes
        // unchanged, so a malformed body reaches the relay as it is.
        phone.publish("im/up/room/" + liveId + "/" + user.getUid(), new MqttMessage(body.getBytes(StandardCharsets.UTF_8)));
    }

    private String live() {
        return "{\"liveId\":" + liveId + "}";
    }

    private int code(User user, String path, String data) throws Exception {
        // Only the response code is read; 0 means success in each check here.
        return post(user.getToken(), path, data).get("code").getAsInt();
    }

    /** Noor ends her own live, enters the party and asks for the mic, Yusuf accepts. */
    private void noorAccepted() throws Exception {
        // Each step must return 0, so a failure stops at the step that broke; the host's
        // acceptance comes last, after the guest has entered and fetched the party info.
        assertEquals(0, code(noor, "live/liveOff", "{\"liveId\":" + noorLive + "}"));
        assertEquals(0, code(noor, "live/entryLive", live()));
        assertEquals(0, code(noor, "audio/fetchPartyInfo", live()));
        assertEquals(0, code(yusuf, "audio/updateMicState", "{\"liveId\":" + liveId + ",\"guestId\":" + noor.getUid() + "}"));
    }

    /** Yusuf back in his own party from the main screen taps the item of his More menu. */
    private FragmentActivity yusufTapsMore(MoreItemType item) throws Exception {
        // Setup leaves another account current, so the host logs in again; RECORD_AUDIO is granted
        // before the screen opens.
        login("+90", "5300000004", "secret004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity shown = enterParty();
        List<Integer> items = PartyRoomScreenTest.openMore(shown);
        // The menu lists items by MoreItemType ordinal; the ordinal's index in that list is the
        // adapter position clicked, so for items [3, 7, 5] and ordinal 7, position 1 is clicked.
        assertTrue(items.contains(item.ordinal()));
        click(PartyRoomScreenTest.moreItems(shown).findViewHolderForAdapterPosition(items.indexOf(item.ordinal())).itemView);
        return shown;
    }

    @Test
    public void yusufPicksTwelveSeatsFromHisMoreMenuAndAGuestsChangeIsRefused() throws Exception {
        FragmentActivity shown = yusufTapsMore(MoreItemType.MORE_SEAT_MODE);
        DialogFragment picker = dialog(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2"), "PartySeatSettingDialog");
        tapRow(picker, "12 seats");
        click(picker.requireView().findViewById(R.id.save_view));
        // Waits for the screen's seat list to grow to twelve entries.
        until(() -> seats(shown).getSeatDataList().size() == 12);
        // The guest on seat index 1 keeps that seat through the change.
        assertEquals(sara.getUid(), seats(shown).getSeatDataList().get(1).getUser().getUid());

        // A guest's request for 14 seats must be refused with a non-zero code.
        assertNotEquals(0, code(sara, "audio/changeSeatNum", "{\"liveId\":" + liveId + ",\"seatNum\":14}"));
        // The server's seat list still has the host's twelve seats.
        assertEquals(12, post(yusuf.getToken(), "audio/fetchSeatList", live()).getAsJsonArray("data").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's colours are read as on a device
    public void yusufPicksABackgroundInHisRoomWhichHisScreenShowsAndTheRoomIsTold() throws Exception {
        // Copy-on-write because the MQTT thread adds to it while until() reads it.
        List<String> toSara = new CopyOnWriteArrayList<>();
        // Subscribed before the host's change, so the room's broadcast cannot be missed.
        phone(sara, toSara);
        FragmentActivity shown = yusufTapsMore(MoreItemType.MORE_BG);
        DialogFragment picker = dialog(shown.getSupportFragmentManager().findFragmentByTag("liveFragment2"), "AudioBackgroundDialog");
        RecyclerView tiles = picker.getDialog().findViewById(R.id.backgroundList);
        // Waits until the tile at position 1 is bound, since that is the tile clicked.
        until(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        click(tiles.findViewHolderForAdapterPosition(1).itemView);

        ImageView cover = shown.findViewById(R.id.cover_image_view);
        // The mask drops the alpha byte so only the RGB of pixel (1, 1) is compared; NATIVE
        // graphics mode gives the bitmap real pixels.
        until(() -> cover.getDrawable() instanceof BitmapDrawable && (((BitmapDrawable) cover.getDrawable()).getBitmap()
                .getPixel(1, 1) & 0xFFFFFF) == 0xFF8A65); // the seeded Sunset
        // The broadcast must name both the background message type and the chosen background's
        // key.
        until(() -> toSara.stream().anyMatch(m -> m.contains("LIVE_PARTY_BG") && m.contains("bg-sunset-full")));
        // The server's background list now marks entry 1 as in use.
        assertTrue(AppHost.await(new AudioViewModel().getBackgrounds()).getData().get(1).isUse());
    }

    @Test
    public void omarsPartyScreenShowsNoorWhoJustTookASeat() throws Exception {
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enterParty();

        noorAccepted();
        // After acceptance, joining puts the new guest at index 2, the first seat after the host
        // and the existing guest.
        assertEquals(0, code(noor, "audio/joinSeat", live()));
        until(() -> seats(shown).findSeatIndex(noor.getUid()) == 2);
        assertEquals("Noor", seats(shown).getSeatDataList().get(2).getUser().getUsername());
    }

    @Test
    public void omarSeesSarasChatLineInTheParty() throws Exception {
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enterParty();

        // The line is published from the guest's own MQTT client, not the screen, with
        // LiveSendBody's toString() as the body.
        say(phone(sara, new ArrayList<>()), sara, new LiveSendBody("Who sings next?").toString());
        // One visible text must hold both the sender's name and the line.
        until(() -> AppHost.visibleTexts(shown).stream().anyMatch(t -> t.contains("Sara") && t.contains("Who sings next?")));
    }

    @Test
    public void aMuteIsToldToTheGuestAloneWhileTheRoomSeesHerSeatMutedAndARefusedSeatChangesNothing() throws Exception {
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enterParty();
        // Reads seat index 1 each time it is called, so every check sees the screen's current
        // list.
        Supplier<PartySeat> saraSeat = () -> seats(shown).getSeatDataList().get(1);

        assertEquals(0, code(yusuf, "audio/setMute", "{\"liveId\":" + liveId + ",\"userId\":" + sara.getUid() + ",\"mute\":true}"));
        until(() -> saraSeat.get().isMute());
        // The listener watching the room sees the seat muted but must not get the toast meant for
        // the muted guest.
        assertNotEquals(shown.getString(R.string.room_mic_muted), ShadowToast.getTextOfLatestToast());

        noorAccepted();
        // Position 1 is taken, so the request is refused; position 3 is free and accepted next.
        assertNotEquals("Sara's seat", 0, code(noor, "audio/fetchSeatRequest", "{\"liveId\":" + liveId + ",\"position\":1}"));
        assertEquals(0, code(noor, "audio/fetchSeatRequest", "{\"liveId\":" + liveId + ",\"position\":3}"));
        // The listener's screen must show the new guest on the seat that was asked for.
        until(() -> seats(shown).findSeatIndex(noor.getUid()) == 3);
        assertEquals(sara.getUid(), saraSeat.get().getUser().getUid());
    }

    @Test
    public void aKickFromAnotherRoomLeavesTheGuestsPartyScreenAMuteIsToastedAndAKickFromTheRoomClosesIt() throws Exception {
        // Here the screen belongs to the seated guest, not a listener.
        login("+20", "1000000006", "secret006");
        long laylaLive = anchor("Layla").getLive().getLiveId();
        FragmentActivity shown = enterParty();

        // The kick names the other anchor's liveId, so this party screen must stay open.
        assertEquals(0, code(layla, "liveUser/kick", "{\"liveId\":" + laylaLive + ",\"userId\":" + sara.getUid() + "}"));
        assertEquals(0, code(yusuf, "audio/setMute", "{\"liveId\":" + liveId + ",\"userId\":" + sara.getUid() + ",\"mute\":true}"));
        // The muted guest, unlike a listener, is shown the mic-muted toast.
        until(() -> shown.getString(R.string.room_mic_muted).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("Layla's kick is for her room", shown.isFinishing());

        assertEquals(0, code(yusuf, "audio/kick", "{\"liveId\":" + liveId + ",\"userId\":" + sara.getUid() + "}"));
        // A kick from this party's own liveId finishes the screen, with the quit_look toast.
        until(shown::isFinishing);
        assertEquals(shown.getString(R.string.quit_look), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLineFromThePartysChatButtonReachesTheMembersOnlyAndAMessageOfNoKnownFormIsSkipped() throws Exception {
        login("+966", "500000005", "secret005");
        FragmentActivity shown = enterParty();
        List<String> toSara = new CopyOnWriteArrayList<>();
        List<String> toNoor = new CopyOnWriteArrayList<>();
        MqttClient saraPhone = phone(sara, toSara);
        phone(noor, toNoor);

        // Published to the relay before the chat line, so the first message checked in the guest's
        // inbox shows it was never passed on.
        say(saraPhone, sara, "not a message");
        // Called once beforehand so the following tap is not counted as a fast double click.
        ClickGuard.isFastDoubleClick(new View(shown));
        shown.findViewById(R.id.iv_chat).performClick();
        // Runs the posted work that adds the input dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment party = shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        DialogFragment input = (DialogFragment) party.getChildFragmentManager().findFragmentByTag("LiveInputDialog");
        ((EditText) input.requireView().findViewById(R.id.edit_text)).setText("Good evening");
        input.requireView().findViewById(R.id.tv_send).performClick();

        // The first message in the guest's inbox must be the chat line itself.
        until(() -> !toSara.isEmpty());
        JsonObject line = JsonParser.parseString(toSara.get(0)).getAsJsonObject();
        assertEquals("LIVE_USER_CHAT", line.get("payloadType").getAsString());
        // anchorUid carries the host's uid, which routes the line to this party.
        assertEquals(yusuf.getUid(), line.get("anchorUid").getAsLong());
        assertEquals("Good evening", line.getAsJsonObject("payload").get("text").getAsString());
        assertEquals("Omar", line.getAsJsonObject("payload").getAsJsonObject("user").get("name").getAsString());
        until(() -> AppHost.visibleTexts(shown).stream().anyMatch(t -> t.contains("Good evening")));
        // Checked only after the screen shows the line, so the relay has already had time to
        // deliver it; that account never entered this party.
        assertTrue("Noor is not in the party", toNoor.isEmpty());
    }
}
