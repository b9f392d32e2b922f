package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserFull;

/**
 * The logged-in user with the session token, kept as JSON in the "user" preferences file. A stored
 * user means a logged-in session.
 */
public class UserRepo {
    private static final String USER = "user";
    private static final String KEY_USER = "user";

    private final SharedPreferences mPreferences;

    public UserRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no user is stored.
     */
    public User load() {
        String json = mPreferences.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    /**
     * Stores the user from a login reply together with its token, replacing any stored user. A
     * reply without a user stores nothing.
     */
    public void save(String token, UserFull userFull) {
        if (userFull == null || userFull.getUser() == null) {
            return;
        }
        UserBase base = userFull.getUser();
        User user = new User();
        user.setToken(token);
        user.setUid(base.getUid());
        user.setShortId(base.getShortId());
        user.setName(base.getName());
        user.setAvatar(base.getAvatar());
        user.setHeadwear(base.getHeadwear());
        user.setGender(base.getGender());
        user.setCountry(base.getCountry());
        user.setLevel(base.getLevel());
        user.setLevelIcon(base.getLevelIcon());
        user.setVipLevel(base.getVipLevel());
        user.setVipLevelIcon(base.getVipLevelIcon());
        user.setClanId(base.getClanId());
        user.setFansGroupId(base.getFansGroup() == null ? 0L : base.getFansGroup().getFansGroupId());
        update(user);
    }

    /**
     * Replaces the stored user.
     */
    public void update(User user) {
        mPreferences.edit().putString(KEY_USER, new Gson().toJson(user)).commit();
    }

    public void deleteAll() {
        mPreferences.edit().clear().commit();
    }
}
