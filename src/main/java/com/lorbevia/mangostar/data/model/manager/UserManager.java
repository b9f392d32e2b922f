/*
 * Single shared holder of the logged-in user: getUser first makes sure a change listener sits on
 * the Application's current "user" preferences, then loads the user through UserRepo only when
 * none is cached. Every update method fetches that cached object, sets one field on it and hands
 * it to UserRepo; the preferences write that follows fires the listener, which clears the cache,
 * so the following getUser loads the stored copy. getUser, reset and forget lock on the instance,
 * while the update methods do not.
 */
package com.lorbevia.mangostar.data.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.repository.UserRepo;

import java.util.List;

/**
 * The logged-in user, read from UserRepo (the "user" preferences file) and kept in memory. The
 * update methods change the user and write it back through UserRepo; any write to that file drops
 * the copy in memory, so the next getUser() reads it again. getUser() is null when nobody is
 * logged in.
 */
public class UserManager {

    /** The preferences file UserRepo keeps the user in. */
    private static final String USER_PREFERENCES = "user";

    /**
     * Cached user; null means the next getUser loads it from UserRepo, and it stays null while
     * UserRepo returns null, so every call then loads again.
     */
    private User user;
    /**
     * The preferences object changeListener is registered on, compared by identity with the
     * Application's current one.
     */
    private SharedPreferences preferences;
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; the key is
     * ignored, so a change to any entry clears the cache.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener = (prefs, key) -> forget();

    /**
     * The holder class is initialised, and the single UserManager built, only on the first
     * getInstance call, and the JVM's class initialisation runs that creation once.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * watchPreferences runs before the null check because it can itself clear user when the
     * Application's file has changed.
     */
    public synchronized User getUser() {
        watchPreferences();
        if (user == null) {
            user = new UserRepo().load();
        }
        return user;
    }

    /**
     * Forgets the user held in memory (on logout; the stored user is deleted by UserRepo).
     */
    public synchronized void reset() {
        user = null;
    }

    /**
     * Each update method follows this pattern: nothing happens when no user is loaded; the setter
     * changes the cached object itself, so earlier getUser results see the new value at once, and
     * save then persists the whole user.
     */
    public void updateName(String name) {
        User user = getUser();
        if (user != null) {
            user.setName(name);
            save(user);
        }
    }

    public void updateShortId(long shortId) {
        User user = getUser();
        if (user != null) {
            user.setShortId(shortId);
            save(user);
        }
    }

    public void updateAvatar(String avatar) {
        User user = getUser();
        if (user != null) {
            user.setAvatar(avatar);
            save(user);
        }
    }

    public void updateHeadwear(String headwear) {
        User user = getUser();
        if (user != null) {
            user.setHeadwear(headwear);
            save(user);
        }
    }

    public void updateCountry(String country) {
        User user = getUser();
        if (user != null) {
            user.setCountry(country);
            save(user);
        }
    }

    public void updateGender(String gender) {
        User user = getUser();
        if (user != null) {
            user.setGender(gender);
            save(user);
        }
    }

    public void updateLevel(int level) {
        User user = getUser();
        if (user != null) {
            user.setLevel(level);
            save(user);
        }
    }

    public void updateLevelIcon(String levelIcon) {
        User user = getUser();
        if (user != null) {
            user.setLevelIcon(levelIcon);
            save(user);
        }
    }

    public void updateVipLevel(Vip.Level vipLevel) {
        User user = getUser();
        if (user != null) {
            user.setVipLevel(vipLevel);
            save(user);
        }
    }

    public void updateVipLevelIcon(String vipLevelIcon) {
        User user = getUser();
        if (user != null) {
            user.setVipLevelIcon(vipLevelIcon);
            save(user);
        }
    }

    public void updateAge(int age) {
        User user = getUser();
        if (user != null) {
            user.setAge(age);
            save(user);
        }
    }

    public void updateBio(String bio) {
        User user = getUser();
        if (user != null) {
            user.setBio(bio);
            save(user);
        }
    }

    public void updateCovers(List<String> covers) {
        User user = getUser();
        if (user != null) {
            user.setCovers(covers);
            save(user);
        }
    }

    public void updateBirthday(long birthday) {
        User user = getUser();
        if (user != null) {
            user.setBirthday(birthday);
            save(user);
        }
    }

    public void updateRegisterTime(long registerTime) {
        User user = getUser();
        if (user != null) {
            user.setRegisterTime(registerTime);
            save(user);
        }
    }

    public void updateClanId(int clanId) {
        User user = getUser();
        if (user != null) {
            user.setClanId(clanId);
            save(user);
        }
    }

    public void updateFirstCharge(boolean firstCharge) {
        User user = getUser();
        if (user != null) {
            user.setFirstCharge(firstCharge);
            save(user);
        }
    }

    public void updateAnchor(boolean anchor) {
        User user = getUser();
        if (user != null) {
            user.setAnchor(anchor);
            save(user);
        }
    }

    public void updatePhoneBind(boolean bind) {
        User user = getUser();
        if (user != null) {
            user.setBind(bind);
            save(user);
        }
    }

    public void updateBanChatEndTime(long banChatEndTime) {
        User user = getUser();
        if (user != null) {
            user.setBanChatEndTime(banChatEndTime);
            save(user);
        }
    }

    public void updateHostType(int hostType) {
        User user = getUser();
        if (user != null) {
            user.setHostType(hostType);
            save(user);
        }
    }

    /**
     * A new UserRepo for each write; dropping the cache afterwards depends on this write landing
     * in the USER_PREFERENCES file that changeListener watches.
     */
    private void save(User user) {
        new UserRepo().update(user);
    }

    /**
     * Synchronized so the listener's clearing cannot interleave with getUser's check-and-load.
     */
    private synchronized void forget() {
        user = null;
    }

    /**
     * Listens to the user file of the running Application; a new Application (as in tests) gets a
     * new file, so the user in memory is dropped then too.
     */
    private void watchPreferences() {
        // Fetched on every getUser; comparing this object by identity with the stored one is what
        // detects a switch to a new file.
        SharedPreferences current = MangoStarApplication.getInstance()
                .getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        if (current != preferences) {
            if (preferences != null) {
                // Unregistering from the old object stops changes to a file no longer read from
                // clearing the cache.
                preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
            }
            preferences = current;
            preferences.registerOnSharedPreferenceChangeListener(changeListener);
            // The cached user came from the old file, so it is dropped and getUser loads from the
            // new one right after this returns.
            user = null;
        }
    }
}
