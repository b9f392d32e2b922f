/*
 * Answers whether the user is in a live or party room by checking four room activity classes
 * through the app's ActivityManager. playVisible looks only at the top activity, while the check
 * methods ask ActivityManager.isRunning for each class name. checkHostActivity looks at the two
 * push activities, checkVideoActivity at the two video activities and checkPartyActivity at the
 * two audio activities. The guest-live flag is plain state that callers set and read, and it is
 * not tied to the activity checks.
 */
package com.lorbevia.mangostar.data.model.manager;

import android.app.Activity;

import com.lorbevia.mangostar.ui.audio.activity.AudioPlayActivity2;
import com.lorbevia.mangostar.ui.audio.activity.AudioPushActivity2;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;

public class RoomStateManager {

    /**
     * Plain flag written only by setInGuestLive; nothing in this class resets it.
     */
    private boolean mInGuestLive = false;

    public static final int LIVE_DEFAULT = 0;
    public static final int LIVE_VIDEO = 1;
    public static final int LIVE_PARTY = 2;

    private static class SingletonHolder {
        private static final RoomStateManager INSTANCE = new RoomStateManager();
    }

    public boolean playVisible() {
        // Null when no activity is tracked, which counts as not visible.
        Activity topActivity = ActivityManager.getInstance().getTop();
        if (topActivity != null) {
            // instanceof also matches subclasses of these activities.
            boolean isPartyPush = topActivity instanceof AudioPushActivity2;
            boolean isPartyPlay = topActivity instanceof AudioPlayActivity2;
            boolean isVideoPush = topActivity instanceof LivePushActivity2;
            boolean isVideoPlay = topActivity instanceof LivePlayActivity2;
            if(isPartyPush || isPartyPlay || isVideoPush || isVideoPlay){
                return true;
            }else{
                return false;
            }
        } else {
            return false;
        }
    }

    public static RoomStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True when any one of the four room activities is running, whether or not it is on top.
     */
    public boolean checkRoomState() {
        // Each check passes the fully qualified class name to isRunning.
        boolean isAudioPlay = ActivityManager.getInstance().isRunning(AudioPlayActivity2.class.getName());
        boolean isAudioPush = ActivityManager.getInstance().isRunning(AudioPushActivity2.class.getName());
        boolean isLivePlay = ActivityManager.getInstance().isRunning(LivePlayActivity2.class.getName());
        boolean isLivePush = ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName());
        return isAudioPush || isAudioPlay || isLivePush || isLivePlay;
    }

    public boolean checkHostActivity() {
        //己方直播
        boolean isAudioPush = ActivityManager.getInstance().isRunning(AudioPushActivity2.class.getName());
        // Only the two push activities count as the user's own broadcast; a play activity on its
        // own returns false.
        boolean isLivePush = ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName());
        return isAudioPush || isLivePush;
    }

    public boolean checkVideoActivity() {
        boolean isLivePlay = ActivityManager.getInstance().isRunning(LivePlayActivity2.class.getName());
        boolean isLivePush = ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName());
        return isLivePlay || isLivePush;
    }

    public boolean checkPartyActivity() {
        boolean isAudioPlay = ActivityManager.getInstance().isRunning(AudioPlayActivity2.class.getName());
        boolean isAudioPush = ActivityManager.getInstance().isRunning(AudioPushActivity2.class.getName());
        return isAudioPlay || isAudioPush;
    }

    public boolean isInGuestLive() {
        return mInGuestLive;
    }

    public void setInGuestLive(boolean inGuestLive) {
        mInGuestLive = inGuestLive;
    }
}
