/*
 * Process-wide LiveData that holds the latest stream push state, created lazily by the holder
 * class. Both setters use postValue, so any thread may call them and observers are updated on the
 * main thread.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.model.LivePushState;

/**
 * 推流状态改变通知管理
 */

public class LivePushStateLiveData extends LiveData<LivePushState> {

    public static LivePushStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 重置状态
     */
    public void reset() {
        postValue(LivePushState.CONNECT_SUCCEED);
    }

    /**
     * 设置状态
     * @param state 要设置的状态
     */
    public void setState(LivePushState state) {
        postValue(state);
    }

    private LivePushStateLiveData() {}

    private static class SingletonFactory {
        private static LivePushStateLiveData sInstance = new LivePushStateLiveData();
    }
}
