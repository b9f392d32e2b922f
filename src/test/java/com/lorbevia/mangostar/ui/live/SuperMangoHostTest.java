/*
 * Tests of the host's side of a Super Mango vote. voteStarted puts Sara on air with
 * AnchorRoomTest's helpers, and has Omar and Karim enter her live. Omar then sends her a BLIND_BOX
 * prop with his token. The test taps the tip that appears, picks the "x1" row and returns the vote
 * dialog, keeping its vote id. Viewers then vote through gift/vote with their tokens, and the
 * tests read the dialog's VoteView columns or the server's reply message.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.live.AnchorRoomTest.*;
import static com.lorbevia.mangostar.ui.live.RoomRelayEventsTest.token;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVoteStart;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.live.fragment.live.AnchorLiveFragment;
import com.lorbevia.mangostar.ui.widget.SuperMangoGetTipsView;
import com.lorbevia.mangostar.ui.widget.VoteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * D8 the host puts a viewer's Super Mango to the room's vote and watches the tally come in. Then the vote's rules:
 * one vote a viewer, and the host's vote dialog closes when the vote's time is up.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SuperMangoHostTest {
    /**
     * Tokens of the two viewers, who act only through the server.
     */
    private String omar;
    private String karim;
    private AnchorLiveFragment room;
    /**
     * The open vote's id, read from the dialog's arguments; every vote call refers to it.
     */
    private String voteId;

    @Before
    public void servers() throws Exception {
        AppHost.start();
        omar = token(OMAR);
        karim = token(KARIM);
    }

    @After
    public void closeScreens() {
        AppHost.close();
    }

    /** Sara goes live, Omar sends her a Super Mango there, and she puts it to the vote from the room's tip. */
    private DialogFragment voteStarted() throws Exception {
        FragmentActivity push = settingScreen(SARA);
        room = onAir(push);
        String live = "{\"liveId\":" + room.getRoomId() + "}";
        // Both viewers enter Sara's live by server request, not through the app.
        AppHost.post(omar, "live/entryLive", live);
        AppHost.post(karim, "live/entryLive", live);
        // The prop goes to the app's current user, Sara, whose uid the user manager holds; code 0
        // means the server accepted it.
        assertEquals(0, AppHost.post(omar, "gift/sendProps", "{\"tid\":" + UserManager.getInstance().getUser().getUid()
                + ",\"liveId\":" + room.getRoomId() + ",\"type\":\"BLIND_BOX\"}").get("code").getAsInt());

        // Waits until the tip view exists and has been laid out with a nonzero width, so the click
        // lands on a measured view.
        until(() -> AppHost.find(push.getWindow().getDecorView(), SuperMangoGetTipsView.class, null) != null
                && AppHost.find(push.getWindow().getDecorView(), SuperMangoGetTipsView.class, null).getWidth() > 0);
        View tip = AppHost.find(push.getWindow().getDecorView(), SuperMangoGetTipsView.class, null);
        assertEquals("1", ((TextView) tip.findViewById(R.id.tv_count)).getText().toString());
        click(tip);
        tapRow(dialog(room, "superMangoChooseDialog"), "x1");
        DialogFragment vote = dialog(room, "superMangoVoteDialog");
        // The vote id comes from the BlindboxVoteStart stored in the dialog's "blindbox" argument.
        voteId = ((BlindboxVoteStart) vote.requireArguments().getParcelable("blindbox")).getId();
        return vote;
    }

    /**
     * Sends one viewer's choice as a single-option list and returns the server's message, which
     * carries the refusal text for a repeated vote.
     */
    private String vote(String token, String option) throws Exception {
        return AppHost.post(token, "gift/vote", "{\"voteId\":\"" + voteId + "\",\"options\":[\"" + option + "\"]}")
                .get("message").getAsString();
    }

    /**
     * Reads the trimmed count text in the given VoteView column; columns count from zero, so 1 is
     * the second option.
     */
    private static String count(DialogFragment vote, int column) {
        VoteView columns = vote.getDialog().findViewById(R.id.voteView);
        return ((TextView) columns.getChildAt(column).findViewById(R.id.text_count)).getText().toString().trim();
    }

    @Test
    public void theHostWatchesTheRoomVoteOnASuperMango() throws Exception {
        DialogFragment vote = voteStarted();
        assertNotNull(AppHost.find(vote.getDialog().getWindow().getDecorView(), TextView.class,
                "Wait for the audience to vote"));
        vote(omar, "second");
        vote(karim, "second");
        // Two votes for "second" bring column 1 to 2, while column 0 stays at 0.
        until(() -> "2".equals(count(vote, 1)));
        assertEquals("0", count(vote, 0));
    }

    @Test
    public void aViewerVotesOnceAndTheVoteClosesForTheHostWhenItEnds() throws Exception {
        DialogFragment vote = voteStarted();
        vote(omar, "first");
        // Omar's second vote, even for another option, is refused with "You already voted".
        assertEquals("You already voted", vote(omar, "third"));
        // Moving looper time 31 seconds ahead passes the vote's end, which must remove the host's
        // vote dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(vote.isAdded());
    }
}
