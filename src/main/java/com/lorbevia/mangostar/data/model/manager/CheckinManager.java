/*
 * Thin wrapper over a CheckinRepo created in the constructor; both methods forward to it
 * unchanged, so the check-in dialog flag is kept wherever that repository stores it.
 */
package com.lorbevia.mangostar.data.model.manager;

import com.lorbevia.mangostar.data.repository.CheckinRepo;

/**
 * 签到管理类
 */

public class CheckinManager {
    private CheckinRepo mRepo;

    public CheckinManager() {
        mRepo = new CheckinRepo();
    }

    /**
     * 设置标志位：已经显示了签到弹窗
     */
    public void setHaveShowCheckinDialog() {
        mRepo.setHaveShowCheckinDialog();
    }

    /**
     * 是否应该显示签到弹窗
     * @return true表示应该
     */
    public boolean shouldShowCheckinDialog() {
        return mRepo.shouldShowCheckinDialog();
    }
}
