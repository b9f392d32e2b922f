/*
 * Process-wide LiveData of the IM unread count, created lazily by the holder class; the count is
 * posted from any thread through postValue and read through getValue.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

/**
 * IM未读消息数量变更通知管理
 */

public class UnreadCountLiveData extends LiveData<Integer> {

    public static UnreadCountLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 设置未读数量
     * @param unreadCount 要设置的未读消息数量
     */
    public void setUnreadCount(int unreadCount) {
        postValue(unreadCount);
    }

    private UnreadCountLiveData() {}

    private static class SingletonFactory {
        private static UnreadCountLiveData sInstance = new UnreadCountLiveData();
    }

    @Nullable
    @Override
    public Integer getValue() {
        // Before any value is set the count reads as 0, so callers never unbox null despite the
        // @Nullable annotation.
        Integer val = super.getValue();
        return val == null ? 0 : val;
    }
}
