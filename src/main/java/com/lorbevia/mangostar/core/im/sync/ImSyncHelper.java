package com.lorbevia.mangostar.core.im.sync;

import com.lorbevia.im.log.Logger;
import com.lorbevia.im.model.Message;
import com.lorbevia.im.model.Topic;
import com.lorbevia.im.service.IMService;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * IM channels and sync requests. Inbound messages come on the user's own channel "im/user/<uid>"
 * and on the room channel "im/room/<anchorUid>" of each room joined. The sync calls ask the IM
 * server to send again what the client may have missed, as a message on
 * "im/up/sync/<user|messages|friends|unread>/<uid>" with body "{}"; the answers arrive on the
 * user's channel. Joined rooms are remembered, so joinUserChannel renews them after a reconnect.
 * Called on the main thread.
 */
public final class ImSyncHelper {

    private static final String TAG = "ImSyncHelper";

    private static final Set<Long> rooms = new LinkedHashSet<>();

    private ImSyncHelper() {
    }

    public static void syncUser(long uid) {
        requestSync("user", uid);
    }

    public static void syncMessages() {
        requestSync("messages", currentUid());
    }

    public static void syncFriends() {
        requestSync("friends", currentUid());
    }

    public static void syncUnreadCounts() {
        requestSync("unread", currentUid());
    }

    public static void joinRoomChannel(long anchorUid) {
        rooms.add(anchorUid);
        if (IMService.getInstance().isInitialized()) {
            IMService.getInstance().subscribe(new Topic[]{roomTopic(anchorUid)});
        }
    }

    public static void leaveRoomChannel(long anchorUid) {
        rooms.remove(anchorUid);
        if (IMService.getInstance().isInitialized()) {
            IMService.getInstance().unsubscribe(new Topic[]{roomTopic(anchorUid)});
        }
    }

    /**
     * Leaves the room channel, as leaveRoomChannel.
     */
    public static void leaveRoom(long uid) {
        leaveRoomChannel(uid);
    }

    /**
     * Leaves the room channel, as leaveRoomChannel.
     */
    public static void exitGroup(long anchorUid) {
        leaveRoomChannel(anchorUid);
    }

    /**
     * Leaves the room channel, as leaveRoomChannel.
     */
    public static void releaseLiveSession(long anchorId) {
        leaveRoomChannel(anchorId);
    }

    /**
     * Subscribes the user's own channel and the rooms still joined; AppInitializer calls it each
     * time it starts the IM service.
     */
    public static void joinUserChannel(long uid) {
        Topic[] topics = new Topic[rooms.size() + 1];
        topics[0] = new Topic("im/user/" + uid);
        int i = 1;
        for (long anchorUid : rooms) {
            topics[i++] = roomTopic(anchorUid);
        }
        IMService.getInstance().subscribe(topics);
    }

    /**
     * Forgets the joined rooms when the IM session ends.
     */
    public static void clearChannels() {
        rooms.clear();
    }

    private static Topic roomTopic(long anchorUid) {
        return new Topic("im/room/" + anchorUid);
    }

    private static long currentUid() {
        User user = UserManager.getInstance().getUser();
        return user == null ? 0 : user.getUid();
    }

    private static void requestSync(String what, long uid) {
        if (uid <= 0 || !IMService.getInstance().isInitialized()) {
            Logger.warn(TAG, "IM not started, sync " + what + " skipped");
            return;
        }
        IMService.getInstance().sendMessage(new Message("im/up/sync/" + what + "/" + uid, "{}"), false);
    }
}
