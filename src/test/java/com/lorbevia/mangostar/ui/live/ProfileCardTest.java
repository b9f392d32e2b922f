/*
 * Tests of the profile card a viewer gets by tapping the host's avatar in a live room. karimsCard
 * logs in as OMAR, opens Karim's room, taps the avatar and waits until the profileDialog shows
 * Karim's name. The first test works through the card's controls in order: follow, copy id,
 * report, the chat's gift panel and the profile page. The second test first connects an MQTT
 * client as Karim's phone on his personal IM topic, then sends a message from the card and waits
 * for it there.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.dialog;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.msg.ChatActivityTest;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** C8: a viewer taps the host's avatar in a room and acts from the profile card; C14: a message from the card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileCardTest {
    /**
     * Set only by the message test; close checks it for null and for a live connection.
     */
    private MqttClient karimPhone;
    private Anchor karim;

    @Before
    public void servers() throws Exception {
        AppHost.start();
        // karimsCard logs in as OMAR again, because the message test logs in as KARIM in between.
        login(OMAR);
        karim = anchor("Karim");
    }

    @After
    public void close() throws Exception {
        // The guard covers the first test, which never creates the phone, and a phone whose
        // connection never came up.
        if (karimPhone != null && karimPhone.isConnected()) {
            karimPhone.disconnect();
        }
        AppHost.close();
    }

    /** Omar watches Karim's room and taps Karim's avatar: the card, once it shows Karim. */
    private static DialogFragment karimsCard(Anchor karim) throws Exception {
        login(OMAR);
        FragmentActivity room = RoomRelayEventsTest.watch(karim);
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("liveFragment2");
        // aa_anchor is the host's avatar in the room's live fragment.
        click(live.requireView().findViewById(R.id.aa_anchor));
        DialogFragment card = dialog(live, "profileDialog");
        // The card's content is in the dialog's window, so the name is searched in its decor view
        // and not in the fragment's view.
        until(() -> AppHost.find(card.getDialog().getWindow().getDecorView(), TextView.class, "Karim") != null);
        return card;
    }

    @Test
    public void theCardFollowsCopiesTheIdReportsOpensTheGiftPanelAndTheProfile() throws Exception {
        DialogFragment card = karimsCard(karim);
        View decor = card.getDialog().getWindow().getDecorView();
        click(decor.findViewById(R.id.tv_follow));
        // Following is confirmed when the button's text changes to profile_followed, which happens
        // only once the follow goes through.
        until(() -> card.getString(R.string.profile_followed)
                .equals(((TextView) decor.findViewById(R.id.tv_follow)).getText().toString()));

        click(decor.findViewById(R.id.uid_layout));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is Karim's short id, not his uid.
        assertEquals(String.valueOf(karim.getUserBase().getShortId()),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(decor.findViewById(R.id.badge_image));
        // The report dialog is dismissed with dismissAllowingStateLoss so the card is in front
        // again for the next clicks.
        dialog(card, "reportDialog").dismissAllowingStateLoss();

        click(decor.findViewById(R.id.livepop_send));
        // livepop_send opens the chat dialog, and the gift panel is looked up under that dialog's
        // chatFragment.
        DialogFragment chat = dialog(card, "chatDetailMsgDialog");
        until(() -> chat.getChildFragmentManager().findFragmentByTag("chatFragment") != null);
        dialog(chat.getChildFragmentManager().findFragmentByTag("chatFragment"), "giftDialog");

        // The room activity is taken before the avatar tap because LoginScreensTest.next is given
        // the activity that starts the profile.
        FragmentActivity room = card.requireActivity();
        click(decor.findViewById(R.id.dialog_profile_avatar_view));
        Activity profile = LoginScreensTest.next(room);
        assertEquals(UserInfoActivity.class, profile.getClass());
        until(() -> AppHost.lookFaults(profile.getWindow().getDecorView()).isEmpty()); // its guardian loaded too
    }

    @Test
    public void aMessageFromTheCardReachesTheHostsPhone() throws Exception {
        // Logging in as KARIM here only serves to load his IM settings and uid, so that me()
        // builds his personal topic im/user/<uid>.
        login(KARIM);
        List<String> inbox = new CopyOnWriteArrayList<>();
        // inbox is a CopyOnWriteArrayList because MQTT delivers on its own thread while the test
        // thread reads the list.
        karimPhone = ChatActivityTest.phone(new IMSettingsRepo().load(), "im/user/" + me(), inbox);
        DialogFragment card = karimsCard(karim);
        click(card.getDialog().findViewById(R.id.image_view));
        DialogFragment chat = dialog(card, "chatDetailMsgDialog");
        // The input field exists only once the chat dialog's view has been set up, so the test
        // waits for it.
        until(() -> chat.getDialog().findViewById(R.id.et_input) != null);
        ((EditText) chat.getDialog().findViewById(R.id.et_input)).setText("Hello from your room");
        click(chat.getDialog().findViewById(R.id.tv_send));
        // contains is used because the text arrives inside a larger message body.
        until(() -> inbox.stream().anyMatch(message -> message.contains("Hello from your room")));
        click(card.getDialog().findViewById(R.id.close_image));
        // Closing the card is confirmed once the fragment is no longer added.
        until(() -> !card.isAdded());
    }
}
