/*
 * Singleton keeping invite data in the invited_repo preferences file under three kinds of key.
 * Fixed keys hold the invite code and date, the current user's uid holds a Gson JSON list of
 * invited users, and the user's short id holds the invite link. save grows the list to at most ten
 * entries, and saveInviteDate resets it before recording the date. Each per-user method reads
 * UserManager's current user, so a user must be set when it is called.
 */
package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InviteRepo {

    private static final String INVITED = "invited_repo";
    private static final String INVITED_USER = "invited_user";
    private static final String INVITED_CODE = "invite_code";
    private static final String INVITED_DAY = "invited_day";
    private static final String TAG = "InvitedRepo";
    private final SharedPreferences mPreferences = MangoStarApplication.getInstance().getSharedPreferences(INVITED, Context.MODE_PRIVATE);

    public static InviteRepo getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores an empty string under the uid rather than removing the key; loadInvited then returns
     * a new empty list.
     */
    public void clear() {
        String uid = UserManager.getInstance().getUser().getUid()+"";
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(uid,"");
        editor.apply();
    }

    /**
     * Stores an empty string under the short id; loadInviteLink then returns "".
     */
    public void clearInviteLink() {
        String shortId = UserManager.getInstance().getUser().getShortId()+"";
        if (TextUtils.isEmpty(shortId)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(shortId,"");
        editor.apply();
    }

    public String loadInviteCode() {
        return mPreferences.getString(INVITED_CODE,"");
    }

    /**
     * Returns 0 when no date has been saved.
     */
    public long loadInviteDate() {
        return mPreferences.getLong(INVITED_DAY,0);
    }

    public String loadInviteLink() {
        String shortId = UserManager.getInstance().getUser().getShortId()+"";
        if (TextUtils.isEmpty(shortId)) {
            return null;
        }
        return mPreferences.getString(shortId,"");
    }

    /**
     * Missing or empty JSON gives a new empty list; otherwise Gson rebuilds the list from the
     * stored JSON.
     */
    public List<UserBase> loadInvited() {
        String uid = UserManager.getInstance().getUser().getUid()+"";
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String json = mPreferences.getString(uid,"");

        if (!TextUtils.isEmpty(json)) {
            // A TypeToken subclass keeps the List<UserBase> element type, which would be lost with
            // List.class, so Gson builds UserBase objects.
            Type listType = new TypeToken<List<UserBase>>(){}.getType();
            return new Gson().fromJson(json, listType);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Adds invited only while fewer than ten are stored and only if the list does not already
     * contain it (by UserBase.equals), then rewrites the whole list. Example: with 9 stored, a new
     * user brings it to 10 and is written; the next call sees size 10 and writes nothing.
     */
    public void save(UserBase invited) {
        List<UserBase> list = loadInvited();
        if (list.size() < 10) {
            if (!list.contains(invited)) {
                list.add(invited);
            }
            SharedPreferences.Editor editor = mPreferences.edit();
            String uid = UserManager.getInstance().getUser().getUid()+"";
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            if (list.isEmpty()) {
                editor.putString(uid,"");
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString(uid, json);
            }
            editor.apply();
        }
    }

    public void saveInviteCode(String code) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(INVITED_CODE,code);
        editor.apply();
    }

    /**
     * Clearing first means the invited list for the current uid starts over each time a new date
     * is recorded.
     */
    public void saveInviteDate(long date) {
        clear();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(INVITED_DAY,date);
        editor.apply();
    }

    /**
     * Stored under the short id, so each account on the device keeps its own link.
     */
    public void saveInviteLink(String link) {
        SharedPreferences.Editor editor = mPreferences.edit();
        String shortId = UserManager.getInstance().getUser().getShortId()+"";
        if (TextUtils.isEmpty(shortId)) {
            return;
        }
        editor.putString(shortId,link);
        editor.apply();
    }

    /**
     * Created on the first getInstance call; the preferences field is initialised then, so the
     * application instance must exist.
     */
    private static class SingletonHolder {
        private static final InviteRepo INSTANCE = new InviteRepo();
    }
}
