/*
 * Forwards each call unchanged to a NotificationOpenRemindRepo created in the constructor. There
 * is a separate query and a separate record method for the live room and for the home page.
 */
package com.lorbevia.mangostar.data.model.manager;

import com.lorbevia.mangostar.data.repository.NotificationOpenRemindRepo;

/**
 * 系统消息通知是否开启提醒管理类
 */

public class NotificationOpenRemindManager {
    private NotificationOpenRemindRepo mRepo;

    public NotificationOpenRemindManager() {
        mRepo = new NotificationOpenRemindRepo();
    }

    /**
     * 直播间是否需要提醒
     * @return true：需要提醒
     */
    public boolean liveRemindEnabled() {
        return mRepo.liveRemindEnabled();
    }

    /**
     * 主页是否需要提醒
     * @return true：需要提醒
     */
    public boolean mainRemindEnabled() {
        return mRepo.mainRemindEnabled();
    }

    /**
     * 记录直播间提醒动作
     */
    public void recordLiveRemind() {
        mRepo.recordLiveRemind();
    }

    /**
     * 记录主页提醒动作
     */
    public void recordMainRemind() {
        mRepo.recordMainRemind();
    }
}
