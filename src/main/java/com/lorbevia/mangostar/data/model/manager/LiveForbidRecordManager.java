/*
 * Stores records that a user was muted in a live room and answers whether such a record exists.
 * Writes and expiry cleanup are queued on one worker thread, so they run one at a time in the
 * order they were submitted. hadForbidden reads the repository directly on the caller's thread, so
 * it may not yet see a save that is still queued.
 */
package com.lorbevia.mangostar.data.model.manager;

import com.lorbevia.mangostar.data.model.LiveForbidRecord;
import com.lorbevia.mangostar.data.repository.LiveForbidRecordRepo;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 允许被广播关麦的行为记录管理类<br/>
 *
 * 每次广播关麦记录存储时间为3天
 */

public class LiveForbidRecordManager {
    private static final String TAG = "LiveForbidRecordManager";
    private LiveForbidRecordRepo mRepo = new LiveForbidRecordRepo();
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    public void save(long uid, long liveId) {
        mExecutorService.submit(() -> {
            insertRecord(uid, liveId);
        });
    }

    public boolean hadForbidden(long uid, long liveId) {
        LiveForbidRecord record = mRepo.load(uid, liveId);
        return record != null;
    }

    public void deleteExpire() {
        mExecutorService.submit(() -> {
            deleteExpiredRecords();
        });
    }

    private void insertRecord(long uid, long liveId) {
        LiveForbidRecord record = new LiveForbidRecord();
        record.setUid(uid);
        record.setLiveId(liveId);
        record.setTime(System.currentTimeMillis());
        mRepo.save(record);
    }

    private void deleteExpiredRecords() {
        try {
            // The cutoff is now minus 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is three days;
            // the trailing L makes the last multiplication use long.
            long time = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
            mRepo.deleteExpires(time);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
    }
}
