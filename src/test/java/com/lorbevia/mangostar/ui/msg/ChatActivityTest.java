package com.lorbevia.mangostar.ui.msg;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOffical;
import com.lorbevia.mangostar.data.im.payload.chat.ChatText;
import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.msg.adapter.MsgAdapter;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.vm.ChatViewModel;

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

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** H3, H4, H7: a 1:1 message over the broker reaches the list and the chat, the reply goes out; pinned rows; deleting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest {
    private volatile boolean dispatched;
    private MqttClient peer;
    private ActivityController<ChatActivity> opened;

    @Subscribe
    public void onPayload(PayloadEvent event) {
        dispatched = true;
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        if (peer != null && peer.isConnected()) {
            peer.disconnect();
        }
        AppHost.close();
        if (opened != null) {
            opened.destroy();
        }
        AppInitializer.release();
    }
    /** The newest message of the conversation as the chat screen loads it, once in that state. */
    private static ChatInfo newestStored(long uid, long peer, ChatMsg.State state) throws InterruptedException {
        ChatViewModel store = new ChatViewModel();
        until(() -> {
            List<ChatInfo> infos = store.getChatInfosLiveData().getValue();
            store.asyncLoadChatInfos(uid, peer, 0, 20);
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

    private static <T> PayloadWrapper<T> received(String type, String payload, long from, Type wrapper) {
        String json = "{\"payloadType\":\"" + type + "\",\"payload\":" + payload + ",\"time\":"
                + System.currentTimeMillis() + ",\"user\":{\"id\":" + from + ",\"name\":\"n" + from + "\"}}";
        return new Gson().fromJson(json, wrapper);
    }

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
        chat.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saraMessageIsListedUnreadThenReadInTheChatAndTheReplyIsPublishedToHer() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        long sara = UserManager.getInstance().getUser().getUid();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        Activity main = AppHost.launch();
        openMessagesTab(main);

        IMSettings settings = new IMSettingsRepo().load();
        peer = new MqttClient(settings.getServerUri(), "im-server-" + omar, new MemoryPersistence());
        peer.connect();
        List<String> published = new CopyOnWriteArrayList<>();
        peer.subscribe("im/up/chat/" + omar + "/" + sara, (topic, message) ->
                published.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        EventBus.getDefault().register(this);
        String probe = "{\"payloadType\":\"LIVE_SYS_TEXT\",\"payload\":{\"text\":\"probe\"},\"time\":1}";
        for (int i = 0; i < 100 && !dispatched; i++) {
            // Until the app has subscribed to its channel a message reaches no one, so the probe is repeated.
            if (i % 10 == 0) {
                peer.publish("im/user/" + omar, new MqttMessage(probe.getBytes(StandardCharsets.UTF_8)));
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String fromSara = "{\"payloadType\":\"USER_TEXT\",\"payload\":{\"text\":\"Are you coming tonight?\"},"
                + "\"time\":" + System.currentTimeMillis() + ",\"user\":{\"id\":" + sara + ",\"name\":\"Sara\"}}";
        peer.publish("im/user/" + omar, new MqttMessage(fromSara.getBytes(StandardCharsets.UTF_8)));

        MsgAdapter list = (MsgAdapter) ((RecyclerView) main.findViewById(R.id.rv_chat_list)).getAdapter();
        until(() -> rowOf(list, sara) >= 0);
        int position = rowOf(list, sara);
        ChatListInfo row = list.getItem(position);
        assertEquals("Sara", row.getName());
        assertEquals("Are you coming tonight?", row.getTextInList());
        assertEquals(1, row.getUnreadCount());
        assertEquals(Integer.valueOf(1), UnreadCountLiveData.getInstance().getValue());

        list.getOnItemClickListener().onItemClick(list, null, position);
        Activity chat = AppHost.follow(main);
        assertEquals(ChatActivity.class, chat.getClass());
        until(() -> UnreadCountLiveData.getInstance().getValue() == 0);
        RecyclerView.Adapter<?> messages = ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter();
        until(() -> messages.getItemCount() == 1);

        type(chat, "  Yes, at nine ");
        until(() -> !published.isEmpty());
        assertEquals("{\"body\":\"Yes, at nine\"}", published.get(0));
        assertEquals("Yes, at nine", newestStored(omar, sara, ChatMsg.State.SUCCEED).getText());
    }

    @Test
    public void aMessageSentWhileIMIsDownIsStoredAsFailed() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        long omar = UserManager.getInstance().getUser().getUid();
        AppInitializer.release();
        ChatUser someone = new ChatUser();
        someone.setId(9_000_001L);
        someone.setName("Someone");
        opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), someone));
        Activity chat = opened.setup().get();
        type(chat, "Hello?");

        assertEquals("Hello?", newestStored(omar, someone.getId(), ChatMsg.State.FAILED).getText());
    }

    @Test
    public void anOfficialMessageTakesThePinnedFirstRowAndADeletedChatLeavesTheList() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        openMessagesTab(main);
        // Stored as the main screen's IM subscriber stores incoming messages.
        ChatViewModel chats = new ChatViewModel();
        chats.saveReceivedPayload(received("USER_TEXT", "{\"text\":\"Call me\"}", 9_000_002L,
                new TypeToken<PayloadWrapper<ChatText>>() { }.getType()), false);
        chats.saveReceivedPayload(received("OFFICIAL", "{\"text\":\"Rewards are out\",\"mangoUrl\":\"mangolive://recharge\"}",
                10_000L, new TypeToken<PayloadWrapper<ChatOffical>>() { }.getType()), false);
        RecyclerView rows = main.findViewById(R.id.rv_chat_list);
        MsgAdapter list = (MsgAdapter) rows.getAdapter();
        until(() -> rowOf(list, 9_000_002L) > 1 && "Rewards are out".equals(list.getItem(0).getTextInList()));
        assertEquals(10_000L, list.getItem(0).getUid());
        assertEquals(9_999L, list.getItem(1).getUid());
        int unread = UnreadCountLiveData.getInstance().getValue();

        // The stand-in main layout leaves the list no height, so it is laid out on a screen's size here.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 470);
        rows.findViewHolderForAdapterPosition(rowOf(list, 9_000_002L)).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment msg = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MsgFragment).findFirst().get();
        DialogFragment delete = (DialogFragment) msg.getChildFragmentManager().findFragmentByTag("deleteMsgDialog");
        delete.getDialog().findViewById(R.id.tv_confirm).performClick();
        until(() -> UnreadCountLiveData.getInstance().getValue() == unread - 1);
        assertEquals(-1, rowOf(list, 9_000_002L));
    }
}
