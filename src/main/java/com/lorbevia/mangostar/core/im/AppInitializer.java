/*
 * Connects the app to the IM service for the signed-in user and routes messages both ways.
 * init(Context) loads the stored settings and user, registers the dispatcher, starts the service
 * and subscribes the user's channels. Two static flags control reconnect: started is set by
 * init(Context) and cleared by release, and connected is kept by the connection callback. Outbound
 * calls build a topic string from uids and hand a Message to IMService. Inbound text goes through
 * dispatch and a two-step Gson decode in parse, then to AudioFloatingManager, to EventBus and, for
 * one type, to a dialog.
 */
package com.lorbevia.mangostar.core.im;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.im.log.Logger;
import com.lorbevia.im.model.Message;
import com.lorbevia.im.service.ConnectionCallback;
import com.lorbevia.im.service.IMService;
import com.lorbevia.im.service.MessageListener;
import com.lorbevia.im.service.MqttConfig;
import com.lorbevia.im.service.client.event.MessageSendEvent;
import com.lorbevia.im.service.event.inbound.MessageEvent;
import com.lorbevia.mangostar.core.im.chat.session.ChatSessionKey;
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper;
import com.lorbevia.mangostar.data.im.payload.BulletChat;
import com.lorbevia.mangostar.data.im.payload.Onoff;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.audio.AudioBg;
import com.lorbevia.mangostar.data.im.payload.audio.AudioGift;
import com.lorbevia.mangostar.data.im.payload.audio.AudioNotify;
import com.lorbevia.mangostar.data.im.payload.audio.AudioProportion;
import com.lorbevia.mangostar.data.im.payload.audio.PartyInvite;
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard;
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkEnd;
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkSetting;
import com.lorbevia.mangostar.data.im.payload.audio.SeatMute;
import com.lorbevia.mangostar.data.im.payload.audio.SeatStatus;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxNotification;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxOpen;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxSend;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVote;
import com.lorbevia.mangostar.data.im.payload.chat.ChatGift;
import com.lorbevia.mangostar.data.im.payload.chat.ChatImg;
import com.lorbevia.mangostar.data.im.payload.chat.ChatInvite;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOffical;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOfficalBrocasting;
import com.lorbevia.mangostar.data.im.payload.chat.ChatText;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveCount;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveHello;
import com.lorbevia.mangostar.data.im.payload.live.LiveAction;
import com.lorbevia.mangostar.data.im.payload.live.LiveAudience;
import com.lorbevia.mangostar.data.im.payload.live.LiveChat;
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete;
import com.lorbevia.mangostar.data.im.payload.live.LiveEmoji;
import com.lorbevia.mangostar.data.im.payload.live.LiveEntry;
import com.lorbevia.mangostar.data.im.payload.live.LiveFollow;
import com.lorbevia.mangostar.data.im.payload.live.LiveGift;
import com.lorbevia.mangostar.data.im.payload.live.LiveGuard;
import com.lorbevia.mangostar.data.im.payload.live.LiveLuckGift;
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification;
import com.lorbevia.mangostar.data.im.payload.live.LiveStatistics;
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky;
import com.lorbevia.mangostar.data.im.payload.live.LiveText;
import com.lorbevia.mangostar.data.im.payload.live.LiveTextJump;
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry;
import com.lorbevia.mangostar.data.im.payload.live.LiveWish;
import com.lorbevia.mangostar.data.im.payload.live.LuckyBag;
import com.lorbevia.mangostar.data.im.payload.pk.PkBoard;
import com.lorbevia.mangostar.data.im.payload.pk.PkCountdown;
import com.lorbevia.mangostar.data.im.payload.pk.PkInvitation;
import com.lorbevia.mangostar.data.im.payload.pk.PkResult;
import com.lorbevia.mangostar.data.model.DynamicEffect;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.WebStatus;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.net.im.message.chat.ChatMessageEvent;
import com.lorbevia.mangostar.ui.msg.dialog.LiveRemindDialog;
import com.lorbevia.mangostar.ui.widget.floatingview.AudioFloatingManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;

/**
 * IM client facade (static, main thread). init(Context) starts the IM service for the signed-in
 * user with the IM settings stored at login; release and reset end it. Outbound messages go to
 * the IM server, which delivers them wrapped as payloads: private chat on
 * "im/up/chat/<selfUid>/<peerUid>" (body ChatSendBody), room chat on
 * "im/up/room/<anchorUid>/<uid>" (body LiveSendBody). Inbound messages are PayloadWrapper JSON
 * ({"payloadType", "payload", "time", "anchorUid", ...}); the payload is read as the class its
 * type carries and the wrapper is handed to AudioFloatingManager and posted as a PayloadEvent;
 * an OFFICIAL_BROADCASTING also shows its LiveRemindDialog.
 */
public final class AppInitializer {

    /**
     * Log tag for every warning written by this class.
     */
    private static final String TAG = "AppInitializer";

    /**
     * Payloads are first read as plain Object, where Gson would turn each number into a Double by
     * default. LAZILY_PARSED_NUMBER keeps the number's digits instead, so the toJsonTree round
     * trip in parse writes them back unchanged. For example, 9007199254740993 survives as a long
     * id instead of being rounded to ...992.
     */
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    /**
     * Captures the generic PayloadWrapper<Object> for Gson. The payload's real class is only known
     * after payloadType has been read, so the first pass leaves it as a generic tree.
     */
    private static final Type WRAPPER_TYPE = new TypeToken<PayloadWrapper<Object>>() {
    }.getType();

    /**
     * Payload class of each type that arrives from the server; the types the app only builds
     * itself are not listed.
     */
    private static final Map<PayloadType, Class<?>> PAYLOAD_CLASSES = new EnumMap<>(PayloadType.class);

    static {
        // Each put binds one type to the class its payload is decoded into. A type left out is
        // still dispatched, but its payload stays the generic maps, lists and numbers from the
        // first pass.
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_CHAT, LiveChat.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_ACTION, LiveEntry.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_OTHER, LiveAction.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_CAR, LiveVipEntry.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_GIFT, LiveGift.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_GIFT_MULTI, AudioGift.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_USER_GIFT_LUCK, LiveLuckGift.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_EMOTE, LiveEmoji.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_FOLLOW_TIPS, LiveFollow.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_AUDIENCE_CHANGE, LiveAudience.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_DIAMOND_CHANGE, LiveStatistics.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_STREAMING_COMPLETE, LiveComplete.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SYS_TEXT, LiveText.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP, LiveTextJump.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SYS_TRUMP, BulletChat.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_WARN, LiveText.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_HUODONG_WORLD, LiveNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PUBLIC_SCREEN_REFRESH_MSG, LiveNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SWEET_CONFESS, LiveNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SWEET_OPEN, LiveNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_SWEET_OPEN_POP, LiveNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_GUARD_HOST, LiveGuard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_STICKY_NOTE, LiveSticky.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_LUCKY_BAG, LuckyBag.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_TRANSFER_JS, WebStatus.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_FACE_EFFECT, DynamicEffect.class);
        // These four kinds share Onoff. The wrapper keeps its payloadType, so listeners tell them
        // apart by type, not by class.
        PAYLOAD_CLASSES.put(PayloadType.LIVE_KICK, Onoff.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_FORBID, Onoff.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_ADMIN, Onoff.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_ADMIN_NOTIFY, Onoff.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_WISH_BEGIN, LiveWish.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_WISH_CANCEL, LiveWish.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_WISH_COMPLETE, LiveWish.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_INVITED, PkInvitation.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_INVITE_ACCEPT, PkInvitation.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_BEGIN, PkBoard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_BOARD, PkBoard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_RUSH, PkCountdown.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PK_WIN, PkResult.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_INVITE, PartyInvite.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_HELO, GuestLiveHello.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_ACCEPT, GuestLiveHello.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_REJECT, GuestLiveHello.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_HANG_UP, GuestLiveHello.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_BOARD, GuestLiveBoard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_COUNT, GuestLiveCount.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_MUTE, SeatMute.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_RTC_POSITION, SeatStatus.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PARTY_BG, AudioBg.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PARTY_PK_UPDATE, PartyPkSetting.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PARTY_PK_START, PartyPkBoard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PARTY_PK_BOARD, PartyPkBoard.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PARTY_PK_END, PartyPkEnd.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PROP_BLINDBOX_SEND, BlindboxSend.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PROP_BLINDBOX_OPEN, BlindboxOpen.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PROP_BLINDBOX_VOTE, BlindboxVote.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PROP_BLINDBOX_WORLD, BlindboxNotification.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_NOTIFY_TIPS, AudioNotify.class);
        PAYLOAD_CLASSES.put(PayloadType.LIVE_PROPORTION_TIPS, AudioProportion.class);
        PAYLOAD_CLASSES.put(PayloadType.USER_TEXT, ChatText.class);
        PAYLOAD_CLASSES.put(PayloadType.USER_IMG, ChatImg.class);
        PAYLOAD_CLASSES.put(PayloadType.USER_GIFT, ChatGift.class);
        PAYLOAD_CLASSES.put(PayloadType.USER_TEXT_WITH_JUMP, ChatInvite.class);
        // OFFICIAL and ACTIVITY share ChatOffical in the same way.
        PAYLOAD_CLASSES.put(PayloadType.OFFICIAL, ChatOffical.class);
        PAYLOAD_CLASSES.put(PayloadType.ACTIVITY, ChatOffical.class);
        // showLiveRemind checks for this class with instanceof and does nothing otherwise, so the
        // mapping and that check must agree.
        PAYLOAD_CLASSES.put(PayloadType.OFFICIAL_BROADCASTING, ChatOfficalBrocasting.class);
    }

    /**
     * One method reference held in a constant, so every call to init() passes the same listener
     * object.
     */
    private static final MessageListener DISPATCHER = AppInitializer::dispatch;

    /**
     * Only tracks whether the link is up; reconnect reads connected to decide whether to act. The
     * reconnect flag passed to onConnected is not used here.
     */
    private static final ConnectionCallback CONNECTION = new ConnectionCallback() {
        @Override
        public void onConnected(boolean reconnect) {
            connected = true;
        }

        @Override
        public void onDisconnected(Throwable cause) {
            connected = false;
        }
    };

    /**
     * The application context, not the caller's, so this static field never holds an Activity.
     */
    private static Context appContext;
    /**
     * True from init(Context) with a signed-in user until release, so a reconnect only restarts a
     * session that is meant to run.
     */
    private static boolean started;
    /**
     * Starts false and is cleared by release. A reconnect before the first onConnected therefore
     * tries again.
     */
    private static boolean connected;

    /**
     * Static members only; never instantiated.
     */
    private AppInitializer() {
    }

    /**
     * Sets the inbound dispatcher; no connection is made without a context and a signed-in user.
     */
    public static void init() {
        IMService.getInstance().setListener(DISPATCHER);
    }

    /**
     * Starts the IM service once for the signed-in user; later calls while it runs do nothing.
     */
    public static void init(Context context) {
        // Assigned before the early return, so even a call on a running service refreshes the
        // stored context.
        appContext = context.getApplicationContext();
        IMService service = IMService.getInstance();
        // A service that is already initialized is left as it is, with its settings and listener,
        // and started is not touched.
        if (service.isInitialized()) {
            return;
        }
        IMSettings settings = new IMSettingsRepo().load();
        User user = UserManager.getInstance().getUser();
        // Both are required. Without either one nothing changes and started keeps its old value.
        if (settings == null || user == null) {
            Logger.warn(TAG, "No IM settings or user, IM not started");
            return;
        }
        // The dispatcher is registered before service.init, so it is in place before any inbound
        // message can arrive.
        init();
        // Set before service.init and kept even if that call leaves the service uninitialized. A
        // later reconnect then sees started true and calls init(Context) again.
        started = true;
        MqttConfig config = new MqttConfig(settings.getClientId(), settings.getServerUri(), settings.getAppKey());
        service.init(appContext, settings, config, CONNECTION);
        // joinUserChannel subscribes without checking the service itself, so it runs only after a
        // successful init. It also resubscribes the rooms that are still remembered.
        if (service.isInitialized()) {
            ImSyncHelper.joinUserChannel(user.getUid());
        }
    }

    /**
     * Reconnects a running session whose connection is down (the foreground check of ImChecker
     * through ReconnectionReceiver): the client that lost its connection tries again at once, so
     * the connection counts as a reconnect and MainActivity resyncs; a service that never started
     * is started.
     */
    public static void reconnect(Context context) {
        // Nothing to do before init(Context), after release (started is false), or while the link
        // is up.
        if (!started || connected) {
            return;
        }
        // A service that exists only redials. One whose init failed goes through init(Context)
        // again, which reloads the settings and user.
        if (IMService.getInstance().isInitialized()) {
            IMService.getInstance().reconnect();
        } else {
            init(context);
        }
    }

    public static void release() {
        // Flags are cleared first, so a reconnect request after this point returns at once.
        started = false;
        connected = false;
        IMService.getInstance().disconnect();
        // Forgets the joined rooms, so the next init(Context) subscribes only the user's own
        // channel.
        ImSyncHelper.clearChannels();
    }

    /**
     * Ends the IM session on logout, as release.
     */
    public static void reset() {
        // Same teardown as release; no extra state is cleared.
        release();
    }

    /**
     * Sends a room chat message; the room shows it when the server delivers it back as a payload.
     */
    public static void send(ChatMessageEvent event, String body) {
        // Unlike publishMessage, a dropped room message produces only this log line and no failure
        // event.
        if (!IMService.getInstance().isInitialized()) {
            Logger.warn(TAG, "IM not started, room message dropped");
            return;
        }
        // For room uid 1001 and user 42 the topic is "im/up/room/1001/42".
        String topic = "im/up/room/" + event.getRoomUid() + "/" + event.getUserId();
        IMService.getInstance().sendMessage(new Message(topic, body), true);
    }

    /**
     * Sends a private chat message and returns the key its MessageSendEvent carries. Without a
     * running IM service the FAIL event is posted at once.
     */
    public static String publishMessage(ChatSessionKey key, String body) {
        // For self 42 and peer 7 the topic is "im/up/chat/42/7". The Message is built before the
        // check so that the FAIL event and the return value can carry its id.
        String topic = "im/up/chat/" + key.getSelfUid() + "/" + key.getPeerId();
        Message message = new Message(topic, body);
        if (!IMService.getInstance().isInitialized()) {
            Logger.warn(TAG, "IM not started, chat message " + message.getId() + " failed");
            // EventBus calls subscribers that run on the posting thread during this post. They can
            // therefore see FAIL before the caller has received the returned id.
            EventBus.getDefault().post(new MessageSendEvent(message.getId(), MessageSendEvent.Status.FAIL));
            return message.getId();
        }
        // Returns the id that sendMessage reports for this message.
        return IMService.getInstance().sendMessage(message, false);
    }

    /**
     * Text that parse rejects is dropped here, so no listener ever sees a null wrapper.
     */
    private static void dispatch(MessageEvent event) {
        PayloadWrapper<Object> wrapper = parse(event.getMessage());
        if (wrapper == null) {
            return;
        }
        // The floating audio manager gets each wrapper before the EventBus subscribers do.
        AudioFloatingManager.INSTANCE.onPayload(wrapper);
        EventBus.getDefault().post(new PayloadEvent(wrapper));
        // The dialog is shown only after the event has been posted, so subscribers have already
        // seen the broadcast.
        if (wrapper.getPayloadType() == PayloadType.OFFICIAL_BROADCASTING) {
            showLiveRemind(wrapper);
        }
    }

    /**
     * Shows the "anchor is live" notice over the screen in front, with the sender's conversation
     * to mark read when it opens the room; in the background only the chat list keeps it.
     */
    private static void showLiveRemind(PayloadWrapper<Object> wrapper) {
        // A null top activity fails the instanceof test and returns. A null payload, which parse
        // leaves unconverted, returns too. Showing a DialogFragment after the manager has saved
        // its state throws IllegalStateException, so in that state nothing is shown.
        Activity top = ActivityManager.getInstance().getTop();
        if (!(top instanceof FragmentActivity) || !(wrapper.getPayload() instanceof ChatOfficalBrocasting)
                || ((FragmentActivity) top).getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Uses 0 as the conversation id when the wrapper carries no user.
        long tid = wrapper.getUser() == null ? 0 : wrapper.getUser().getId();
        LiveRemindDialog.newInstance((ChatOfficalBrocasting) wrapper.getPayload(), tid)
                .show(((FragmentActivity) top).getSupportFragmentManager(), "liveRemindDialog");
    }

    /**
     * Returns null for text that is no payload of a known type.
     */
    static PayloadWrapper<Object> parse(String json) {
        // Decodes in two passes: first the wrapper with an untyped payload, then the payload as
        // the class mapped to its type.
        try {
            // Gson returns null for empty input. payloadType is null when the field is missing or
            // names no PayloadType constant, and such messages are dropped.
            PayloadWrapper<Object> wrapper = GSON.fromJson(json, WRAPPER_TYPE);
            if (wrapper == null || wrapper.getPayloadType() == null) {
                Logger.warn(TAG, "Dropped IM message without a known payload type: " + json);
                return null;
            }
            // Example: a USER_TEXT wrapper arrives with its payload as a generic map. The map is
            // turned back into a JSON tree and read as ChatText. A null payload or an unmapped
            // type skips this step.
            Class<?> payloadClass = PAYLOAD_CLASSES.get(wrapper.getPayloadType());
            if (payloadClass != null && wrapper.getPayload() != null) {
                wrapper.setPayload(GSON.fromJson(GSON.toJsonTree(wrapper.getPayload()), payloadClass));
            }
            return wrapper;
        } catch (JsonParseException | IllegalStateException e) {
            Logger.warn(TAG, "Dropped unreadable IM message: " + e);
            return null;
        }
    }
}
