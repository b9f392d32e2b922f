/*
 * Thin pass-through to the live forbid record DAO from AppDatabase. Records are looked up by room
 * id and user id, and save passes back the long returned by the DAO's insert. deleteExpires purges
 * records using a current time the caller supplies in milliseconds.
 */
package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.db.AppDatabase;
import com.lorbevia.mangostar.data.db.dao.LiveForbidRecordDao;
import com.lorbevia.mangostar.data.model.LiveForbidRecord;

public class LiveForbidRecordRepo {

    private LiveForbidRecordDao mDao;

    public LiveForbidRecordRepo() {
        mDao = AppDatabase.getInstance().liveForbidRecordDao();
    }

    /**
     * The caller supplies the clock, which keeps the expiry cut-off under the caller's control.
     */
    public void deleteExpires(long nowInMillis) {
        mDao.deleteExpires(nowInMillis);
    }

    public LiveForbidRecord load(long roomId, long uid) {
        return mDao.load(roomId,uid);
    }

    public long save(LiveForbidRecord record) {
        return mDao.insert(record);
    }
}
