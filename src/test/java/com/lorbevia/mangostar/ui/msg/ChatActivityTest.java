/*
 * Robolectric tests that drive the app's messaging screens end to end against the app host and a
 * real MQTT broker. Each test stores one or more logins, and the last one is the account the app
 * runs as. It then launches the main screen or builds a ChatActivity for a peer and works it
 * through views and dialogs. Another account's phone is a plain paho client: it publishes on
 * "im/up/chat/<from>/<to>" and collects what arrives on its "im/user/<uid>" channel. Results are
 * read back from the list adapter, the unread LiveData, stored ChatInfo rows and that inbox. The
 * main looper is paused, so each UI action is followed by idling it. The fields connected, peer
 * and opened carry state from a test into stop().
 */
package com.lorbevia.mangostar.ui.msg;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOffical;
import com.lorbevia.mangostar.data.im.payload.chat.ChatSendBody;
import com.lorbevia.mangostar.data.im.payload.chat.ChatText;
import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.ChatInfoRepo;
import com.lorbevia.mangostar.data.repository.ChatMsgRepo;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.ui.family.FamilyTest;
import com.lorbevia.mangostar.ui.gift.GiftDialog;
import com.lorbevia.mangostar.ui.live.GiftPromptsTest;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.msg.adapter.MsgAdapter;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.ChatViewModel;
import com.lorbevia.mangostar.vm.GiftViewModelTest;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** F3, H3, H4, H6, H7: 1:1 messages between two users through the IM relay reach the list and the chat; a gift from
 * the chat's gift icon; a block from the chat's more menu stops the blocked user's messages, a report from it is sent;
 * pinned rows; an official message's link; deleting, which leaves another account's messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest {
    /**
     * Volatile because the EventBus subscriber may be called on whatever thread posts the event,
     * while the test thread reads the flag inside its wait condition.
     */
    private volatile boolean connected;
    /**
     * Held in a field rather than a local so that stop() can disconnect it even when an assertion
     * fails first.
     */
    private MqttClient peer;
    /**
     * Set only by tests that build ChatActivity directly; it stays null in tests that reach the
     * chat from the main screen.
     */
    private ActivityController<ChatActivity> opened;

    @Subscribe
    public void onConnection(MqttConnStateEvent event) {
        // The OR-assignment latches the flag: once a CONNECTED event has been seen, later state
        // events cannot reset it to false.
        connected |= event.getState() == MqttConnStateEvent.MqttConnState.CONNECTED;
    }

    @After
    public void stop() throws Exception {
        // Unregistering first stops connection events from reaching this instance while the app is
        // being torn down.
        EventBus.getDefault().unregister(this);
        // Paho's disconnect throws on a client that is not connected, so a peer that never
        // connected or already dropped is skipped.
        if (peer != null && peer.isConnected()) {
            peer.disconnect();
        }
        AppHost.close();
        if (opened != null) {
            opened.destroy();
        }
        AppInitializer.release();
    }

    /** Launches the app as the launcher does and waits until its IM session is connected. */
    private Activity launchConnected() throws InterruptedException {
        // Registering before the launch matters: the CONNECTED event is not sticky, so one posted
        // before registration would be lost and the wait below would never end.
        EventBus.getDefault().register(this);
        Activity main = AppHost.launch();
        until(() -> connected);
        Thread.sleep(200); // the app's subscription is on its way when the connection is reported
        return main;
    }

    /** Opens the chat's more menu and taps the item; the menu is returned. */
    private static DialogFragment tapInMoreMenu(FragmentActivity chat, int item) {
        // Feeds the click guard a throwaway view, so a tap left over from an earlier test cannot
        // make the more-icon tap count as a double click.
        ClickGuard.isFastDoubleClick(new View(chat));
        chat.findViewById(R.id.iv_more).performClick();
        // Runs the posted fragment transaction so the more dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the activity's first fragment hosts the chat, and that this fragment shows the
        // more dialog in its child fragment manager.
        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        DialogFragment more = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("chatMoreDialog");
        more.getDialog().findViewById(item).performClick();
        // A second idle lets whatever the item's click posts, such as the block request or the
        // report dialog, start before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    /** Another user's phone on the broker, with the IM client id their login gave, reading their own channel. */
    public static MqttClient phone(IMSettings im, String channel, List<String> inbox) throws Exception {
        // Connects with the other account's stored server URI and client id, so the broker treats
        // it as that user. MemoryPersistence keeps no files between tests.
        MqttClient phone = new MqttClient(im.getServerUri(), im.getClientId(), new MemoryPersistence());
        phone.connect();
        // The callback runs on paho's thread, which is why callers pass a CopyOnWriteArrayList as
        // the inbox.
        phone.subscribe(channel, (topic, message) -> inbox.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        return phone;
    }

    /** A 1:1 text as the app publishes it (ChatSendBody on im/up/chat/&lt;me&gt;/&lt;peer&gt;). */
    private static void say(MqttClient phone, long me, long peer, String text) throws Exception {
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        // The sender's uid comes before the receiver's in the topic: say(peer, sara, omar, …)
        // publishes on im/up/chat/<sara>/<omar>. The body's toString() is what goes on the wire.
        phone.publish("im/up/chat/" + me + "/" + peer, new MqttMessage(body.toString().getBytes(StandardCharsets.UTF_8)));
    }
    /** The newest message of the conversation as the chat screen loads it, once in that state. */
    private static ChatInfo newestStored(long uid, long peer, ChatMsg.State state) throws InterruptedException {
        // A fresh view model reads storage directly, independent of any screen's own instance.
        ChatViewModel store = new ChatViewModel();
        until(() -> {
            // Reads the result of the previous round before starting the next load, so the first
            // round always sees null and each check judges an earlier asyncLoadChatInfos call.
            List<ChatInfo> infos = store.getChatInfosLiveData().getValue();
            store.asyncLoadChatInfos(uid, peer, 0, 20);
            // The state is stored as an int, so it is compared with the enum's ordinal; index 0 is
            // taken as the newest message.
            return infos != null && !infos.isEmpty() && infos.get(0).getState() == state.ordinal();
        });
        return store.getChatInfosLiveData().getValue().get(0);
    }

    private static void openMessagesTab(Activity main) {
        // Robolectric restarts the clock for each test while the click guard keeps the last tap of an earlier
        // one, which could make this tap look like its double; a tap elsewhere clears that.
        ClickGuard.isFastDoubleClick(new View(main));
        main.findViewById(R.id.msg_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gson needs the full generic wrapper type, because a plain class literal loses the payload's
     * type argument. The payload text is spliced in raw, so it must already be a JSON object, and
     * the sender is named "n" plus the id, for example "n9000002".
     */
    private static <T> PayloadWrapper<T> received(String type, String payload, long from, Type wrapper) {
        String json = "{\"payloadType\":\"" + type + "\",\"payload\":" + payload + ",\"time\":"
                + System.currentTimeMillis() + ",\"user\":{\"id\":" + from + ",\"name\":\"n" + from + "\"}}";
        return new Gson().fromJson(json, wrapper);
    }

    /**
     * A linear scan that returns the first row for the uid, or -1 when the list has none.
     */
    private static int rowOf(MsgAdapter list, long uid) {
        for (int i = 0; i < list.getData().size(); i++) {
            if (list.getItem(i).getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        // Sending reads the field as typed; the first test sends "  Yes, at nine " and expects the
        // trimmed text on the wire.
        chat.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saraMessageIsListedUnreadThenReadInTheChatAndTheReplyReachesHer() throws Exception {
        // The peer logs in first so its uid and IM settings can be captured; the second login
        // becomes the account the app runs as.
        AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        long sara = UserManager.getInstance().getUser().getUid();
        // Loaded between the two logins, so it holds the first account's client id for the phone
        // built below.
        IMSettings saraIm = new IMSettingsRepo().load();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        Activity main = launchConnected();
        openMessagesTab(main);

        List<String> toSara = new CopyOnWriteArrayList<>();
        peer = phone(saraIm, "im/user/" + sara, toSara);
        // Sent from the peer's phone to the app's user, as the app itself would publish it.
        say(peer, sara, omar, "Are you coming tonight?");

        MsgAdapter list = (MsgAdapter) ((RecyclerView) main.findViewById(R.id.rv_chat_list)).getAdapter();
        until(() -> rowOf(list, sara) >= 0);
        int position = rowOf(list, sara);
        ChatListInfo row = list.getItem(position);
        assertEquals("Sara", row.getName());
        assertEquals("Are you coming tonight?", row.getTextInList());
        // One message gives one unread on the row and a total of one; both checks drop to zero
        // once the chat is opened.
        assertEquals(1, row.getUnreadCount());
        assertEquals(Integer.valueOf(1), UnreadCountLiveData.getInstance().getValue());

        // The adapter's click listener is called directly with a null view, which the list's
        // handler has to tolerate.
        list.getOnItemClickListener().onItemClick(list, null, position);
        Activity chat = AppHost.follow(main);
        assertEquals(ChatActivity.class, chat.getClass());
        // Opening the chat marks the conversation read, so the app-wide unread total falls back to
        // 0.
        until(() -> UnreadCountLiveData.getInstance().getValue() == 0);
        RecyclerView.Adapter<?> messages = ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
        until(() -> messages.getItemCount() == 1);

        type(chat, "  Yes, at nine ");
        // The reply has to go through the relay and land in the peer's own channel before it is
        // checked.
        until(() -> !toSara.isEmpty());
        JsonObject reply = JsonParser.parseString(toSara.get(0)).getAsJsonObject();
        assertEquals("USER_TEXT", reply.get("payloadType").getAsString());
        assertEquals("Yes, at nine", reply.getAsJsonObject("payload").get("text").getAsString());
        assertEquals(omar, reply.getAsJsonObject("user").get("id").getAsLong());
        assertEquals("Omar", reply.getAsJsonObject("user").get("name").getAsString());
        // The app's stored copy of the reply has reached SUCCEED, with the same trimmed text that
        // went on the wire.
        assertEquals("Yes, at nine", newestStored(omar, sara, ChatMsg.State.SUCCEED).getText());
    }

    @Test
    public void afterOmarBlocksSaraFromTheChatsMoreMenuHerMessagesNoLongerReachHim() throws Exception {
        // Three logins: the one to be blocked, a control sender, and finally the app's own
        // account.
        AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        long sara = UserManager.getInstance().getUser().getUid();
        IMSettings saraIm = new IMSettingsRepo().load();
        AppHost.storeLogin("+971", "500000003", "secret003");
        long noor = UserManager.getInstance().getUser().getUid();
        IMSettings noorIm = new IMSettingsRepo().load();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        FragmentActivity main = (FragmentActivity) launchConnected();
        ChatUser saraUser = new ChatUser();
        saraUser.setId(sara);
        saraUser.setName("Sara");
        // The chat is built straight from its intent instead of through the list, so it can be
        // opened before any message exists.
        opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), saraUser));
        FragmentActivity chat = opened.setup().get();

        DialogFragment more = tapInMoreMenu(chat, R.id.tv_black);
        // The block counts as done once the menu's dialog is gone or hidden.
        until(() -> more.getDialog() == null || !more.getDialog().isShowing());

        peer = phone(saraIm, "im/user/" + sara, new CopyOnWriteArrayList<>());
        // Sent after the block, from the blocked account.
        say(peer, sara, omar, "Why not?");
        MqttClient noorPhone = phone(noorIm, "im/user/" + noor, new CopyOnWriteArrayList<>());
        // The control message comes second and is the point the test waits for; by the time its
        // row appears, the blocked account's earlier message is expected to have been dropped.
        say(noorPhone, noor, omar, "Hi Omar");
        // This phone lives only in a local variable, so it is disconnected here because stop()
        // only handles the peer field.
        noorPhone.disconnect();
        openMessagesTab(main);
        MsgAdapter list = (MsgAdapter) ((RecyclerView) main.findViewById(R.id.rv_chat_list)).getAdapter();
        until(() -> rowOf(list, noor) >= 0);
        assertEquals(-1, rowOf(list, sara));
    }

    @Test
    public void aReportFromTheChatsMoreMenuIsSentWithTheChosenReason() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        // Only the peer's uid is needed; no IM connection is made in this test.
        ChatUser sara = new ChatUser();
        sara.setId(UserManager.getInstance().getUser().getUid());
        AppHost.storeLogin("+966", "500000005", "secret005");
        opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), sara));
        FragmentActivity chat = opened.setup().get();
        tapInMoreMenu(chat, R.id.tv_report);

        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        // The report dialog opens in the same child fragment manager as the more menu.
        DialogFragment report = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("reportDialog");
        BaseQuickAdapter<?, ?> reasons = (BaseQuickAdapter<?, ?>) ((RecyclerView) report.getDialog()
                .findViewById(R.id.rv_report)).getAdapter();
        // The reasons load asynchronously, so the test waits for at least one before picking the
        // first.
        until(() -> reasons.getData().size() > 0);
        reasons.getOnItemClickListener().onItemClick(reasons, null, 0);
        report.getDialog().findViewById(R.id.tv_submit).performClick();
        // The submitted report is confirmed by a toast, whose text is expected to be "OK".
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageSentWhileIMIsDownIsStoredAsFailed() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        // Releasing the initializer right after login means the chat opens with IM down, so a send
        // cannot be delivered.
        AppInitializer.release();
        ChatUser someone = new ChatUser();
        someone.setId(9_000_001L);
        someone.setName("Someone");
        opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), someone));
        Activity chat = opened.setup().get();
        type(chat, "Hello?");

        // The message is still stored, marked FAILED instead of SUCCEED.
        assertEquals("Hello?", newestStored(omar, someone.getId(), ChatMsg.State.FAILED).getText());
    }

    @Test
    public void anOfficialMessageTakesThePinnedFirstRowAndADeletedChatLeavesTheList() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        // The app is launched without waiting for IM, because messages here are written straight
        // into storage.
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        openMessagesTab(main);
        // Stored as the main screen's IM subscriber stores incoming messages.
        ChatViewModel chats = new ChatViewModel();
        chats.saveReceivedPayload(received("USER_TEXT", "{\"text\":\"Call me\"}", 9_000_002L,
                new TypeToken<PayloadWrapper<ChatText>>() { }.getType()), false);
        // A payload from uid 10_000 of type OFFICIAL, carrying a link.
        chats.saveReceivedPayload(received("OFFICIAL", "{\"text\":\"Rewards are out\",\"mangoUrl\":\"mangolive://recharge\"}",
                10_000L, new TypeToken<PayloadWrapper<ChatOffical>>() { }.getType()), false);
        ChatMsg anotherAccounts = new ChatMsg(); // the same peer's message to another account signed in on this phone before
        anotherAccounts.setUid(9_000_002L);
        // A different owner uid from the signed-in account marks the row as another account's.
        anotherAccounts.setOwnerUid(42L);
        new ChatMsgRepo().save(anotherAccounts);
        RecyclerView rows = main.findViewById(R.id.rv_chat_list);
        MsgAdapter list = (MsgAdapter) rows.getAdapter();
        // Waits for two things: the official row on top and the user's row past index 1.
        until(() -> rowOf(list, 9_000_002L) > 1 && "Rewards are out".equals(list.getItem(0).getTextInList()));
        assertEquals(10_000L, list.getItem(0).getUid());
        // Row 1 is expected to hold uid 9_999, so the user's chat can only come third or later.
        assertEquals(9_999L, list.getItem(1).getUid());
        // Saved so that deleting can be checked to lower the total by exactly the deleted chat's
        // one unread.
        int unread = UnreadCountLiveData.getInstance().getValue();

        // The stand-in main layout leaves the list no height, so it is laid out on a screen's size here.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        // Without a layout pass RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.layout(0, 0, 320, 470);
        // A long press on the user's row opens the delete dialog in the messages fragment.
        rows.findViewHolderForAdapterPosition(rowOf(list, 9_000_002L)).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The messages fragment is found by type, not by position among the main screen's
        // fragments.
        Fragment msg = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MsgFragment).findFirst().get();
        DialogFragment delete = (DialogFragment) msg.getChildFragmentManager().findFragmentByTag("deleteMsgDialog");
        delete.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the delete removes one unread from the total, then the row leaves the list.
        until(() -> UnreadCountLiveData.getInstance().getValue() == unread - 1);
        assertEquals(-1, rowOf(list, 9_000_002L));
        // Stored messages of owner 42 with the same peer survive the delete: the query for that
        // owner still returns one.
        assertEquals(1, new ChatInfoRepo().loadChatInfos(42L, 9_000_002L, 0, 20).size());
    }

    @Test
    public void aRoseFromTheChatsGiftIconReachesThePeerAndShowsInTheChat() throws Exception {
        // Each login returns its uid; the last one, Omar, is the account the app runs as.
        long karim = FamilyTest.login("Karim");
        ChatUser karimUser = new ChatUser();
        karimUser.setId(karim);
        karimUser.setName("Karim");
        long omar = FamilyTest.login("Omar");
        // Baseline taken before sending, so the check below needs exactly one more rose.
        int before = GiftViewModelTest.rosesReceived(karim);
        opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), karimUser));
        FragmentActivity chat = opened.setup().get();
        click(chat.findViewById(R.id.iv_gift));

        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        // The gift dialog is shown asynchronously in the chat fragment's child manager.
        until(() -> fragment.getChildFragmentManager().findFragmentByTag("giftDialog") != null);
        GiftPromptsTest.tapGift((GiftDialog) fragment.getChildFragmentManager().findFragmentByTag("giftDialog"), "Rose");
        until(() -> GiftViewModelTest.rosesReceived(karim) == before + 1);
        // The gift is also stored in the conversation as a succeeded USER_GIFT message.
        assertEquals(PayloadType.USER_GIFT, newestStored(omar, karim, ChatMsg.State.SUCCEED).getPayloadType());
        RecyclerView.Adapter<?> messages = ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
        until(() -> messages.getItemCount() == 1);
    }

    @Test
    public void seeMoreOnAnOfficialMessageOpensItsLink() throws Exception {
        long layla = FamilyTest.login("Layla");
        long omar = FamilyTest.login("Omar");
        // Loaded after the second login, so these are the app account's settings.
        IMSettings im = new IMSettingsRepo().load();
        Activity main = launchConnected();
        // The IM server's official account writes to Omar's channel.
        peer = new MqttClient(im.getServerUri(), "official-" + omar, new MemoryPersistence());
        peer.connect();
        // The text ends with a space, and the chat appends "See more" after it, giving the string
        // asserted below.
        String official = "{\"payloadType\":\"OFFICIAL\",\"payload\":{\"text\":\"Layla is new here. \",\"mangoUrl\":"
                + "\"mangolive://profile?tid=" + layla + "\"},\"time\":" + System.currentTimeMillis()
                + ",\"user\":{\"id\":10000,\"name\":\"MangoStar\"}}";
        // Published straight onto the app user's channel rather than through the im/up route that
        // users send on.
        peer.publish("im/user/" + omar, new MqttMessage(official.getBytes(StandardCharsets.UTF_8)));
        openMessagesTab(main);
        MsgAdapter list = (MsgAdapter) ((RecyclerView) main.findViewById(R.id.rv_chat_list)).getAdapter();
        until(() -> rowOf(list, 10_000L) >= 0);
        list.getOnItemClickListener().onItemClick(list, null, rowOf(list, 10_000L));
        Activity chat = AppHost.follow(main);

        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        // The row is bound only after the chat loads and lays out its messages.
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View text = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_tv);
        assertEquals("Layla is new here. See more", ((TextView) text).getText().toString());
        click(text);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for the uid taken from the link's tid parameter.
        assertEquals(layla, profile.getLongExtra("uid", 0));
    }
}
