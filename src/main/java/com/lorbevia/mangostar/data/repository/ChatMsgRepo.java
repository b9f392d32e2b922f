package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.ChatMsg;
import com.lorbevia.mangostar.data.model.manager.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The private chat messages of this device, as one JSON list in the "chat_msg" preferences file.
 * Each message gets an id (1, 2, …) when saved. ChatViewModel calls in from a two-thread pool, so
 * every access holds one lock. A message's uid is the other side of the conversation and its
 * ownerUid the logged-in user it belongs to.
 */
public class ChatMsgRepo {
    private static final String CHAT_MSG = "chat_msg";
    private static final String KEY_MESSAGES = "messages";
    private static final String KEY_NEXT_ID = "next_id";
    static final Object LOCK = new Object();

    private final SharedPreferences mPreferences;

    public ChatMsgRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(CHAT_MSG, Context.MODE_PRIVATE);
    }

    /**
     * Stores the message and returns its new id.
     */
    public long save(ChatMsg msg) {
        synchronized (LOCK) {
            long id = mPreferences.getLong(KEY_NEXT_ID, 1L);
            List<StoredMsg> all = loadAll();
            all.add(new StoredMsg(id, msg));
            mPreferences.edit()
                    .putString(KEY_MESSAGES, new Gson().toJson(all))
                    .putLong(KEY_NEXT_ID, id + 1)
                    .commit();
            return id;
        }
    }

    /**
     * Deletes the logged-in user's conversation with targetUid.
     */
    public void deleteAll(long targetUid) {
        synchronized (LOCK) {
            long ownerUid = UserManager.getInstance().getUser().getUid();
            List<StoredMsg> all = loadAll();
            Iterator<StoredMsg> iterator = all.iterator();
            while (iterator.hasNext()) {
                ChatMsg msg = iterator.next().msg;
                if (msg.getUid() == targetUid && msg.getOwnerUid() == ownerUid) {
                    iterator.remove();
                }
            }
            writeAll(all);
        }
    }

    /**
     * Sets the read flag on every message of the logged-in user's conversation with uid.
     */
    public void updateRead(long uid, boolean read) {
        synchronized (LOCK) {
            long ownerUid = UserManager.getInstance().getUser().getUid();
            List<StoredMsg> all = loadAll();
            for (StoredMsg stored : all) {
                if (stored.msg.getUid() == uid && stored.msg.getOwnerUid() == ownerUid) {
                    stored.msg.setRead(read);
                }
            }
            writeAll(all);
        }
    }

    /**
     * Sets the send state (a ChatMsg.State ordinal) of the message with the id.
     */
    public void updateState(long msgId, int state) {
        synchronized (LOCK) {
            List<StoredMsg> all = loadAll();
            for (StoredMsg stored : all) {
                if (stored.id == msgId) {
                    stored.msg.setState(state);
                }
            }
            writeAll(all);
        }
    }

    /**
     * All stored messages in the order they were saved; callers hold LOCK.
     */
    List<StoredMsg> loadAll() {
        String json = mPreferences.getString(KEY_MESSAGES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<StoredMsg>>() {}.getType();
        List<StoredMsg> list = new Gson().fromJson(json, listType);
        return list == null ? new ArrayList<>() : list;
    }

    private void writeAll(List<StoredMsg> all) {
        mPreferences.edit().putString(KEY_MESSAGES, new Gson().toJson(all)).commit();
    }

    /**
     * A message with the id it was stored under.
     */
    static class StoredMsg {
        long id;
        ChatMsg msg;

        StoredMsg(long id, ChatMsg msg) {
            this.id = id;
            this.msg = msg;
        }
    }
}
