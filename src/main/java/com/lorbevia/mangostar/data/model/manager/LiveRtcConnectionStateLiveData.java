/*
 * Process-wide LiveData that holds an integer RTC connection state, created lazily by the holder
 * class. Both setters use postValue, so any thread may call them; reset posts the fixed value 3.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

public class LiveRtcConnectionStateLiveData extends LiveData<Integer> {
    public static LiveRtcConnectionStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 重置状态
     */
    public void reset() {
        postValue(3);
    }

    /**
     * 设置状态
     * @param state 要设置的状态
     */
    public void setState(Integer state) {
        postValue(state);
    }

    private LiveRtcConnectionStateLiveData() {}

    private static class SingletonFactory {
        private static LiveRtcConnectionStateLiveData sInstance = new LiveRtcConnectionStateLiveData();
    }
}
