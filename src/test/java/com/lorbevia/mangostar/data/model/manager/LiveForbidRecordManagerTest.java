/*
 * Tests the manager of broadcast-mute records. After save, hadForbidden must match only the exact
 * (uid, liveId) pair. deleteExpire must remove records more than three days old and keep newer
 * ones. The effects of a save or delete are checked by polling, since they may land after the call
 * returns.
 */
package com.lorbevia.mangostar.data.model.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbevia.mangostar.data.model.LiveForbidRecord;
import com.lorbevia.mangostar.data.repository.LiveForbidRecordRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** P6: a broadcast mute is remembered for its user and live, and records older than three days are removed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveForbidRecordManagerTest {
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Polls up to 40 times with 50 ms sleeps, about 2 s, and returns the last check, so a
     * condition that never holds gives false instead of hanging.
     */
    private static boolean within2s(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void aMuteIsRememberedForItsLiveOnly() throws Exception {
        LiveForbidRecordManager manager = new LiveForbidRecordManager();
        manager.save(7001, 9001);
        assertTrue(within2s(() -> manager.hadForbidden(7001, 9001)));
        assertFalse(manager.hadForbidden(7001, 9002));
        // The swapped pair must not match, so the lookup keys on uid and live id by position, not
        // as an unordered pair.
        assertFalse(manager.hadForbidden(9001, 7001));
    }

    @Test
    public void recordsOlderThanThreeDaysAreDeletedAndNewerOnesKept() throws Exception {
        LiveForbidRecordRepo repo = new LiveForbidRecordRepo();
        long now = System.currentTimeMillis();
        // Ages of three days plus or minus a minute put one record on each side of the cutoff.
        // 7101 is 3 d 1 min old and must go; 7102 is 2 d 23 h 59 min old and must stay.
        for (long[] uidAge : new long[][]{{7101, 3 * DAY + 60_000}, {7102, 3 * DAY - 60_000}}) {
            LiveForbidRecord record = new LiveForbidRecord();
            record.setUid(uidAge[0]);
            record.setLiveId(9101);
            record.setTime(now - uidAge[1]);
            repo.save(record);
        }
        LiveForbidRecordManager manager = new LiveForbidRecordManager();
        manager.deleteExpire();
        // Waits until the old record is gone, so the newer one is checked once, after the deletion
        // has run.
        assertTrue(within2s(() -> !manager.hadForbidden(7101, 9101)));
        assertTrue(manager.hadForbidden(7102, 9101));
    }
}
