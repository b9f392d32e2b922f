/*
 * Process-wide LiveData that holds the latest IM connection state; the holder class creates the
 * single instance on the first getInstance call. Both setters use postValue, so any thread may
 * call them and observers get the value on the main thread.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.model.IMState;

/**
 * IM长链接状态改变通知管理
 */

public class IMStateLiveData extends LiveData<IMState> {

    public static IMStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 重置状态
     */
    public void reset() {
        postValue(IMState.CONNECT_SUCCESS);
    }

    /**
     * 设置状态
     * @param state 要设置的状态
     */
    public void setState(IMState state) {
        postValue(state);
    }

    private IMStateLiveData() {}

    private static class SingletonFactory {
        private static IMStateLiveData sInstance = new IMStateLiveData();
    }
}
