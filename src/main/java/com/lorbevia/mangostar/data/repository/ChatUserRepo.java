package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.ChatUser;

/**
 * The people the user chats with (name, avatar, gender, labels), one JSON entry per user id in the
 * "chat_user" preferences file; the chat list takes their names and avatars from here.
 */
public class ChatUserRepo {
    private static final String CHAT_USER = "chat_user";

    private final SharedPreferences mPreferences;

    public ChatUserRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(CHAT_USER, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user, replacing the entry with the same id.
     */
    public void save(ChatUser user) {
        mPreferences.edit().putString(String.valueOf(user.getId()), new Gson().toJson(user)).commit();
    }

    /**
     * The stored user with the id, or null.
     */
    ChatUser load(long id) {
        String json = mPreferences.getString(String.valueOf(id), null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, ChatUser.class);
    }
}
