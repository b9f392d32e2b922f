package com.lorbevia.mangostar.util;

import com.lorbevia.mangostar.data.im.payload.live.LiveUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Badge image URLs of users in a room, by uid: the special-id badge and the fan-club badge. The
 * room user payload carries neither, so they are looked up here.
 */
public class UserBadgeHelper {

    private static final UserBadgeHelper INSTANCE = new UserBadgeHelper();

    private final Map<Long, String> specialIcons = new ConcurrentHashMap<>();
    private final Map<Long, String> clubIcons = new ConcurrentHashMap<>();

    private UserBadgeHelper() {
    }

    public static UserBadgeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The user's special-id badge URL, or null when none is known.
     */
    public String getSpecialIcon(LiveUser user) {
        return user == null ? null : specialIcons.get(user.getUid());
    }

    /**
     * The user's fan-club badge URL, or null when none is known.
     */
    public String getClubIcon(LiveUser user) {
        return user == null ? null : clubIcons.get(user.getUid());
    }

    public void setSpecialIcon(long uid, String url) {
        if (url == null) {
            specialIcons.remove(uid);
        } else {
            specialIcons.put(uid, url);
        }
    }

    public void setClubIcon(long uid, String url) {
        if (url == null) {
            clubIcons.remove(uid);
        } else {
            clubIcons.put(uid, url);
        }
    }
}
