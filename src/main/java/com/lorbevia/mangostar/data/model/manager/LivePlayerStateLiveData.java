/*
 * Process-wide LiveData that holds the latest live player state, created lazily by the holder
 * class on the first getInstance call. reset and setState both use postValue, so any thread may
 * call them and observers are updated on the main thread.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.model.LivePlayerState;

/**
 * 直播播放器状态改变通知管理
 */

public class LivePlayerStateLiveData extends LiveData<LivePlayerState> {

    public static LivePlayerStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 重置状态
     */
    public void reset() {
        postValue(LivePlayerState.PLAY_SUCCESS);
    }

    /**
     * 设置状态
     * @param state 要设置的状态
     */
    public void setState(LivePlayerState state) {
        postValue(state);
    }

    private LivePlayerStateLiveData() {}

    private static class SingletonFactory {
        private static LivePlayerStateLiveData sInstance = new LivePlayerStateLiveData();
    }
}
