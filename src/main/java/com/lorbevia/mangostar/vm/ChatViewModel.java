package com.lorbevia.mangostar.vm;

import android.os.Build;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.chat.ChatGift;
import com.lorbevia.mangostar.data.im.payload.chat.ChatImg;
import com.lorbevia.mangostar.data.im.payload.chat.ChatInvite;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOffical;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOfficalBrocasting;
import com.lorbevia.mangostar.data.im.payload.chat.ChatText;
import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.ChatListLiveData;
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.ChatInfoRepo;
import com.lorbevia.mangostar.data.repository.ChatMsgRepo;
import com.lorbevia.mangostar.data.repository.ChatUserRepo;
import com.lorbevia.mangostar.event.PayloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and writes the local chat store. Async work runs on a two-thread pool, so submitted tasks
 * may run in parallel and finish out of order.
 */
public class ChatViewModel extends ViewModel {

    private ChatUserRepo chatUserRepo;
    private ChatMsgRepo chatMsgRepo;
    private ChatInfoRepo chatInfoRepo;
    private MutableLiveData<List<ChatInfo>> chatInfosLiveData;
    private long lastChatId;
    private ExecutorService executor;

    public ChatViewModel() {
        // -1 is passed unchanged to the repo queries as lastChatId.
        this(-1);
    }

    public ChatViewModel(long lastChatId) {
        // Two workers allow, for example, the chat-list refresh and the unread-count refresh to
        // run at once.
        this.executor = Executors.newFixedThreadPool(2);
        this.lastChatId = lastChatId;
        this.chatUserRepo = new ChatUserRepo();
        this.chatMsgRepo = new ChatMsgRepo();
        this.chatInfoRepo = new ChatInfoRepo();
        this.chatInfosLiveData = new MutableLiveData<>();
    }

    public void asyncClearChat(long targetUid) {
        executor.submit(() -> {
            clearChat(targetUid);
        });
    }

    private void clearChat(long targetUid) {
        // The delete finishes before both refreshes are queued, so they read the state after the
        // delete.
        chatMsgRepo.deleteAll(targetUid);
        asyncRefreshUnreadCount();
        asyncRefreshChatList();
    }

    public void asyncRefreshChatList() {
        executor.submit(() -> {
            refreshChatList();
        });
    }

    private void refreshChatList() {
        // Assumes a logged-in user, since getUser() is dereferenced directly.
        long uid = UserManager.getInstance().getUser().getUid();
        List<ChatListInfo> chatInfos;
        // API 30 and above use the compact query; older versions use the full one.
        if (Build.VERSION.SDK_INT >= 30) {
            chatInfos = chatInfoRepo.loadAllChatListInfosCompact(uid, lastChatId);
        } else {
            chatInfos = chatInfoRepo.loadAllChatListInfos(uid, lastChatId);
        }
        ChatListInfo robotInfo = null;
        ChatListInfo systemInfo = null;
        // If a uid appears twice, the last matching row wins.
        for (ChatListInfo info : chatInfos) {
            if (info.getUid() == 10000L) {
                robotInfo = info;
            }
            if (info.getUid() == 9999L) {
                systemInfo = info;
            }
        }
        // Both fixed conversations are always pinned to the top of the list
        if (robotInfo == null) {
            // With no stored row, a placeholder with the system_msg text is shown instead.
            robotInfo = new ChatListInfo();
            robotInfo.setUid(10000L);
            robotInfo.setTextInList(MangoStarApplication.getInstance().getString(R.string.system_msg));
        } else {
            // Removed before re-inserting so the entry is not listed twice. This needs a mutable
            // list.
            chatInfos.remove(robotInfo);
        }
        chatInfos.add(0, robotInfo);
        if (systemInfo == null) {
            systemInfo = new ChatListInfo();
            systemInfo.setUid(9999L);
            systemInfo.setTextInList(MangoStarApplication.getInstance().getString(R.string.system_msg));
        } else {
            chatInfos.remove(systemInfo);
        }
        // Index 1 follows the insert at 0, giving [10000, 9999, rest…].
        chatInfos.add(1, systemInfo);
        ChatListLiveData.getInstance().setChatListInfos(chatInfos);
    }

    public void asyncLoadChatInfos(long uid, long targetUid, int start, int count) {
        executor.submit(() -> {
            loadChatInfos(uid, targetUid, start, count);
        });
    }

    /**
     * Exceptions are printed and swallowed. Nothing is posted, so observers keep the previous
     * list.
     */
    private void loadChatInfos(long uid, long targetUid, int start, int count) {
        try {
            List<ChatInfo> chatInfos = chatInfoRepo.loadChatInfos(uid, targetUid, start, count);
            chatInfosLiveData.postValue(chatInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void asyncRefreshUnreadCount() {
        executor.submit(() -> {
            refreshUnreadCount();
        });
    }

    private void refreshUnreadCount() {
        long uid = UserManager.getInstance().getUser().getUid();
        int count = chatInfoRepo.loadUnreadCount(uid, lastChatId);
        UnreadCountLiveData.getInstance().setUnreadCount(count);
    }

    public MutableLiveData<List<ChatInfo>> getChatInfosLiveData() {
        return chatInfosLiveData;
    }

    public void asyncMarkAsRead(long uid) {
        executor.submit(() -> {
            markAsRead(uid);
        });
    }

    /**
     * The read flag is written before both refreshes are queued, so they count the updated rows.
     */
    private void markAsRead(long uid) {
        chatMsgRepo.updateRead(uid, true);
        asyncRefreshUnreadCount();
        asyncRefreshChatList();
    }

    /**
     * Runs on the caller's thread and writes the user and the message synchronously. A null
     * wrapper returns null and saves nothing.
     */
    public ChatInfo saveReceivedPayload(PayloadWrapper payloadWrapper, boolean newMsg) {
        if (payloadWrapper == null) {
            return null;
        }
        ChatUser user = payloadWrapper.getUser();
        chatUserRepo.save(user);
        User loginUser = UserManager.getInstance().getUser();
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setUid(user.getId());
        chatMsg.setOwnerUid(loginUser.getUid());
        chatMsg.setPayloadType(payloadWrapper.getPayloadType());
        chatMsg.setTime(payloadWrapper.getTime());
        // The read flag is stored exactly as newMsg is given.
        chatMsg.setRead(newMsg);

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setUid(user.getId());
        chatInfo.setName(user.getName());
        chatInfo.setAvatar(user.getAvatar());
        chatInfo.setPayloadType(payloadWrapper.getPayloadType());
        chatInfo.setTime(payloadWrapper.getTime());
        // Each case casts the payload to its type, and a mismatch throws ClassCastException. Types
        // without a case leave text and textInList null.
        switch (payloadWrapper.getPayloadType()) {
            case USER_TEXT:
                ChatText text = (ChatText) payloadWrapper.getPayload();
                chatMsg.setText(text.getText());
                chatMsg.setTextInList(text.getText());
                break;
            case USER_IMG:
                ChatImg img = (ChatImg) payloadWrapper.getPayload();
                chatMsg.setText(img.getUrl());
                chatMsg.setTextInList(img.getTextInList());
                break;
            case USER_GIFT:
                ChatGift gift = (ChatGift) payloadWrapper.getPayload();
                chatMsg.setText(gift.getGiftIconUrl());
                chatMsg.setTextInList(gift.getTextInList());
                break;
            case OFFICIAL:
            case ACTIVITY:
                ChatOffical offical = (ChatOffical) payloadWrapper.getPayload();
                chatMsg.setImgUrl(offical.getImgUrl());
                chatMsg.setMangoUrl(offical.getMangoUrl());
                chatMsg.setText(offical.getText());
                chatMsg.setTextInList(offical.getText());
                // Only the official, activity and broadcasting cases copy link data onto chatInfo.
                chatInfo.setMangoUrl(offical.getMangoUrl());
                chatInfo.setImgUrl(offical.getImgUrl());
                break;
            case OFFICIAL_BROADCASTING:
                ChatOfficalBrocasting officalBrocasting = (ChatOfficalBrocasting) payloadWrapper.getPayload();
                chatMsg.setMangoUrl(officalBrocasting.getMangoUrl());
                chatMsg.setText(officalBrocasting.getText());
                chatMsg.setTextInList(officalBrocasting.getText());
                chatMsg.setAnchorAvatar(officalBrocasting.getAvatar());
                chatMsg.setAnchorName(officalBrocasting.getUsername());
                chatInfo.setAnchorName(officalBrocasting.getUsername());
                chatInfo.setMangoUrl(officalBrocasting.getMangoUrl());
                break;
            case USER_TEXT_WITH_JUMP:
                ChatInvite invite = (ChatInvite) payloadWrapper.getPayload();
                chatMsg.setText(invite.getJsonContent());
                chatMsg.setTextInList(invite.getJsonContent());
                break;
        }
        // chatInfo takes its text from chatMsg after the switch, so every type fills it the same
        // way. The saved id is not put on chatInfo.
        chatMsgRepo.save(chatMsg);
        chatInfo.setText(chatMsg.getText());
        chatInfo.setTextInList(chatMsg.getTextInList());
        chatInfo.setAnchorAvatar(chatMsg.getAnchorAvatar());
        asyncRefreshChatList();
        asyncRefreshUnreadCount();
        return chatInfo;
    }

    /**
     * Synchronous. The message is stored as read and sent by me, timestamped now. State is saved
     * as its enum ordinal, so reordering ChatMsg.State changes the meaning of stored rows.
     */
    public ChatInfo saveSentMessage(PayloadType payloadType, ChatUser receiver,
                                    String textInList, String fullText, ChatMsg.State state) {
        chatUserRepo.save(receiver);
        User loginUser = UserManager.getInstance().getUser();
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setUid(receiver.getId());
        chatMsg.setPayloadType(payloadType);
        chatMsg.setOwnerUid(loginUser.getUid());
        chatMsg.setText(fullText);
        chatMsg.setTextInList(textInList);
        chatMsg.setRead(true);
        chatMsg.setMe(true);
        chatMsg.setTime(System.currentTimeMillis());
        chatMsg.setState(state.ordinal());
        long chatId = chatMsgRepo.save(chatMsg);

        ChatInfo info = new ChatInfo();
        // The returned id lets asyncUpdateMsgState target this message later.
        info.setId(chatId);
        info.setUid(receiver.getId());
        // Name and avatar are the sender's, while uid is the receiver's.
        info.setName(loginUser.getName());
        info.setAvatar(loginUser.getAvatar());
        info.setPayloadType(payloadType);
        info.setText(chatMsg.getText());
        info.setTextInList(chatMsg.getTextInList());
        info.setTime(chatMsg.getTime());
        info.setMe(true);
        info.setState(state.ordinal());
        // Only the list is refreshed, because the message was stored as read.
        asyncRefreshChatList();
        return info;
    }


    /**
     * state must use the same ordinal encoding as saveSentMessage.
     */
    public void asyncUpdateMsgState(long msgId, int state) {
        executor.submit(() -> {
            updateMsgState(msgId, state);
        });
    }

    private void updateMsgState(long msgId, int state) {
        chatMsgRepo.updateState(msgId, state);
    }

    /**
     * Starts saving the private chat messages the IM layer posts as PayloadEvent. Calling it again
     * while started does nothing; clearing the ViewModel stops it.
     */
    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs off the main thread, because saveReceivedPayload writes the store synchronously. Only
     * the private chat types saveReceivedPayload handles are saved, as unread messages.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPayloadEvent(PayloadEvent event) {
        PayloadWrapper wrapper = event.getPayload();
        if (wrapper == null || wrapper.getPayloadType() == null) {
            return;
        }
        switch (wrapper.getPayloadType()) {
            case USER_TEXT:
            case USER_IMG:
            case USER_GIFT:
            case USER_TEXT_WITH_JUMP:
            case OFFICIAL:
            case ACTIVITY:
            case OFFICIAL_BROADCASTING:
                saveReceivedPayload(wrapper, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
    }
}
