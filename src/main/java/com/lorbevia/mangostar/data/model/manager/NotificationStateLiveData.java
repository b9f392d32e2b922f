/*
 * Process-wide LiveData that tells whether system notifications are enabled, created by the holder
 * class on the first getInstance call. setNotificationState uses postValue, so any thread may call
 * it and observers are updated on the main thread.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

/**
 * 系统消息通知开启状态改变通知管理
 */

public class NotificationStateLiveData extends LiveData<Boolean> {

    public static NotificationStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 设置系统消息通知状态
     * @param enabled 要设置的状态
     */
    public void setNotificationState(boolean enabled) {
        postValue(enabled);
    }

    private NotificationStateLiveData() {}

    private static class SingletonFactory {
        private static NotificationStateLiveData sInstance = new NotificationStateLiveData();
    }
}
