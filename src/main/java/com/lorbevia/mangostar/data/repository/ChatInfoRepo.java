package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.model.ChatInfo;
import com.lorbevia.mangostar.data.model.ChatListInfo;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read side of the chat store: the conversation list, one conversation's messages and the unread
 * count, built from ChatMsgRepo's messages and ChatUserRepo's users. uid is always the logged-in
 * user (the messages' owner); only messages with an id above lastChatId count (-1 takes all).
 */
public class ChatInfoRepo {
    /**
     * Newest first: later time, then the higher id.
     */
    private static final Comparator<ChatMsgRepo.StoredMsg> NEWEST_FIRST = (a, b) -> {
        if (a.msg.getTime() != b.msg.getTime()) {
            return a.msg.getTime() > b.msg.getTime() ? -1 : 1;
        }
        return Long.compare(b.id, a.id);
    };

    private final ChatMsgRepo mMsgRepo = new ChatMsgRepo();
    private final ChatUserRepo mUserRepo = new ChatUserRepo();

    /**
     * One entry per conversation, newest conversation first: the other user's profile, the list
     * text of the newest message and the number of unread received messages. The list is a new,
     * mutable one.
     */
    public List<ChatListInfo> loadAllChatListInfos(long uid, long lastChatId) {
        List<ChatMsgRepo.StoredMsg> messages = ownedMessages(uid, lastChatId);
        Collections.sort(messages, NEWEST_FIRST);
        Map<Long, ChatListInfo> conversations = new LinkedHashMap<>();
        for (ChatMsgRepo.StoredMsg stored : messages) {
            ChatMsg msg = stored.msg;
            ChatListInfo info = conversations.get(msg.getUid());
            if (info == null) {
                info = new ChatListInfo();
                info.setUid(msg.getUid());
                info.setTextInList(msg.getTextInList());
                ChatUser user = mUserRepo.load(msg.getUid());
                if (user != null) {
                    info.setName(user.getName());
                    info.setAvatar(user.getAvatar());
                    info.setGender(user.getGender());
                    info.setLabels(user.getLabels());
                }
                conversations.put(msg.getUid(), info);
            }
            if (isUnread(msg)) {
                info.setUnreadCount(info.getUnreadCount() + 1);
            }
        }
        return new ArrayList<>(conversations.values());
    }

    /**
     * Same result as loadAllChatListInfos.
     */
    public List<ChatListInfo> loadAllChatListInfosCompact(long uid, long lastChatId) {
        return loadAllChatListInfos(uid, lastChatId);
    }

    /**
     * Messages of the conversation with targetUid, newest first, skipping start and taking at most
     * count. Sent messages carry the logged-in user's name and avatar, received ones the other
     * user's.
     */
    public List<ChatInfo> loadChatInfos(long uid, long targetUid, int start, int count) {
        List<ChatMsgRepo.StoredMsg> messages = new ArrayList<>();
        for (ChatMsgRepo.StoredMsg stored : ownedMessages(uid, -1)) {
            if (stored.msg.getUid() == targetUid) {
                messages.add(stored);
            }
        }
        Collections.sort(messages, NEWEST_FIRST);
        ChatUser target = mUserRepo.load(targetUid);
        User me = UserManager.getInstance().getUser();
        List<ChatInfo> result = new ArrayList<>();
        for (int i = Math.max(start, 0); i < messages.size() && result.size() < count; i++) {
            ChatMsgRepo.StoredMsg stored = messages.get(i);
            ChatMsg msg = stored.msg;
            ChatInfo info = new ChatInfo();
            info.setId(stored.id);
            info.setUid(msg.getUid());
            if (msg.isMe()) {
                if (me != null) {
                    info.setName(me.getName());
                    info.setAvatar(me.getAvatar());
                }
            } else if (target != null) {
                info.setName(target.getName());
                info.setAvatar(target.getAvatar());
            }
            info.setPayloadType(msg.getPayloadType());
            info.setText(msg.getText());
            info.setTextInList(msg.getTextInList());
            info.setTime(msg.getTime());
            info.setMe(msg.isMe());
            info.setState(msg.getState());
            info.setMangoUrl(msg.getMangoUrl());
            info.setImgUrl(msg.getImgUrl());
            info.setAnchorName(msg.getAnchorName());
            info.setAnchorAvatar(msg.getAnchorAvatar());
            result.add(info);
        }
        return result;
    }

    /**
     * Received messages not yet read, over all conversations.
     */
    public int loadUnreadCount(long uid, long lastChatId) {
        int count = 0;
        for (ChatMsgRepo.StoredMsg stored : ownedMessages(uid, lastChatId)) {
            if (isUnread(stored.msg)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isUnread(ChatMsg msg) {
        return !msg.isMe() && !msg.isRead();
    }

    private List<ChatMsgRepo.StoredMsg> ownedMessages(long uid, long lastChatId) {
        List<ChatMsgRepo.StoredMsg> owned = new ArrayList<>();
        synchronized (ChatMsgRepo.LOCK) {
            for (ChatMsgRepo.StoredMsg stored : mMsgRepo.loadAll()) {
                if (stored.msg.getOwnerUid() == uid && stored.id > lastChatId) {
                    owned.add(stored);
                }
            }
        }
        return owned;
    }
}
