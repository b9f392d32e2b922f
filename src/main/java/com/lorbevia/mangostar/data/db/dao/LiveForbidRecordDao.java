package com.lorbevia.mangostar.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.lorbevia.mangostar.data.model.LiveForbidRecord;

/**
 * Records of the user being muted in a live room (table "live_forbid_record").
 */
@Dao
public interface LiveForbidRecordDao {
    /**
     * The record of user uid in live liveId, or null. LiveForbidRecordManager.hadForbidden passes
     * (uid, liveId) through LiveForbidRecordRepo.load in this order.
     */
    @Query("SELECT * FROM live_forbid_record WHERE uid = :uid AND live_id = :liveId LIMIT 1")
    LiveForbidRecord load(long uid, long liveId);

    /**
     * Returns the new row id.
     */
    @Insert
    long insert(LiveForbidRecord record);

    /**
     * Deletes the records made before time (milliseconds).
     */
    @Query("DELETE FROM live_forbid_record WHERE time < :time")
    void deleteExpires(long time);
}
