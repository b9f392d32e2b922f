/*
 * Covers the host tools reached through StickyViewModel and PkViewModel: a sticky note that must
 * be saved and moved by a live host, and a PK match against a seeded live anchor. Each test first
 * checks the refusals, by calling as the wrong account or before going live or saving. It then
 * takes the successful path. Finally it reads the room as a viewer through entryLive2 to confirm
 * what others see.
 */
package com.lorbevia.mangostar.vm;

import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** D5, D6, C20: sticky notes and a PK with another host, through the view models the host screens call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveHostToolsTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    /**
     * The room is entered as OMAR and the live's inPk flag is read. OMAR is left logged in, so a
     * caller must log in again before acting as a host.
     */
    private static boolean laylaInPk(long laylaLive) throws Exception {
        login(OMAR);
        return AppHost.await(new LiveViewModel().entryLive2(laylaLive)).getData().getLiveFull().getLive().inPk();
    }

    @Test
    public void aPinnedNoteIsSeenWhereTheHostMovedIt() throws Exception {
        StickyViewModel stickies = new StickyViewModel();
        login(OMAR);
        // The first sticky listed supplies the note id used in every later call.
        int note = AppHost.await(stickies.loadStickies()).getData().get(0).getStickyNoteId();
        // Saving is refused as NOT_FOUND while the caller has no live.
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(stickies.saveStickyNote(note, "Hi", 0.5f, 0.5f)).getCode());
        login(SARA);
        long liveId = goLive(null, 0);
        // Even after going live, moving a note that has not yet been saved answers NOT_FOUND.
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(stickies.updateStickyPosition(note, 0.1f, 0.1f)).getCode());
        AppHost.await(stickies.saveStickyNote(note, "Song requests open", 0.2f, 0.3f));
        // The viewer must see this later position (0.6, 0.7), not the 0.2, 0.3 given when the note
        // was saved.
        assertEquals(ResultCode.S_OK, AppHost.await(stickies.updateStickyPosition(note, 0.6f, 0.7f)).getCode());

        login(OMAR);
        LiveSticky seen = AppHost.await(new LiveViewModel().entryLive2(liveId)).getData().getLiveFull().getLive().getSticky();
        assertEquals("Song requests open", seen.getText());
        assertEquals(0.6f, seen.getX(), 0.001f);
        assertEquals(0.7f, seen.getY(), 0.001f);
    }

    @Test
    public void aPkThatViewersSeeEndsOnlyByItsHostAndIsRecorded() throws Exception {
        Anchor layla = anchor("Layla");
        long laylaLive = layla.getLive().getLiveId();
        PkViewModel pk = new PkViewModel();
        login(SARA);
        long liveId = goLive(null, 0);
        // The opponent is the LAYLA anchor, found by name in the hot list.
        PkData match = AppHost.await(pk.matchPk(liveId, layla.getUserBase().getUid())).getData();
        assertEquals(PkData.State.PROCESS, match.getState());
        assertEquals("Layla", match.getOpponentGrade().getUser().getName());
        assertTrue(laylaInPk(laylaLive));
        // laylaInPk left OMAR logged in, so this attempt to end the PK comes from a non-host and
        // is refused.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(pk.endPk(liveId)).getCode());
        login(LAYLA);
        // While the opponent is already in a match, its own matchPk (with opponent id 0) answers
        // DUPLICATE.
        assertEquals(ResultCode.F_DUPLICATE, AppHost.await(pk.matchPk(laylaLive, 0)).getCode());

        login(SARA);
        assertEquals(ResultCode.S_OK, AppHost.await(pk.endPk(liveId)).getCode());
        // A second end finds no running PK.
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(pk.endPk(liveId)).getCode());
        // The ended match appears as the first record, with LAYLA as the opponent.
        assertEquals("Layla", AppHost.await(pk.getPkRecords(liveId, 0, 10)).getData().get(0).getOpponent().getName());
        assertFalse(laylaInPk(laylaLive));
    }
}
