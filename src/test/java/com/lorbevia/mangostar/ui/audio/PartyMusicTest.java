/*
 * Robolectric tests that drive the party room's music through its dialogs and the process-wide
 * MusicPlayerManager. musicList() opens the More menu, taps the music entry and then a tab in
 * MusicDialog. It then searches the dialog's view tree with all() until the visible play list has
 * rows. playing() reports a title only while the player's state is 3. The tests steer the player
 * from MusicControlDialog, seed FavoriteAudioRepo with one real and one missing file, and upload a
 * file with a music token before looking for it under Popular. The player is shared across tests,
 * so the teardown clears its queue.
 */
package com.lorbevia.mangostar.ui.audio;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.enter;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.idle;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.login;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.moreItems;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.openMore;
import static com.lorbevia.mangostar.ui.audio.PartyRoomScreenTest.partyRoom;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.data.model.Favorite;
import com.lorbevia.mangostar.data.model.FileUploadToken;
import com.lorbevia.mangostar.data.model.MoreItemType;
import com.lorbevia.mangostar.data.model.Music;
import com.lorbevia.mangostar.data.repository.FavoriteAudioRepo;
import com.lorbevia.mangostar.loader.FileUploader;
import com.lorbevia.mangostar.service.Media.MusicPlayerManager;
import com.lorbevia.mangostar.vm.FileUploadViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * E10: Yusuf opens the music list from his party's More menu and plays a popular song, which turns the room's music
 * disc; from the player he pauses, skips and turns the music down, then stops it. Then the rules: a saved favourite plays from its file and
 * one whose file is gone stops the player; a song uploaded with the music upload token is offered among the popular.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PartyMusicTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void closeScreens() {
        // The player is one for the process: the next test starts with an empty queue.
        MusicPlayerManager.getInstance().clearPlayList();
        PartyRoomScreenTest.closeAll();
    }

    private static Fragment party(FragmentActivity shown) {
        // The room's content is the fragment tagged liveFragment2; the music dialogs are its child
        // fragments, not the activity's.
        return shown.getSupportFragmentManager().findFragmentByTag("liveFragment2");
    }

    private static Dialog dialog(FragmentActivity shown, String tag) {
        // If no fragment carries the tag, the cast gives null and getDialog() throws a
        // NullPointerException, so callers open the dialog and idle first.
        return ((DialogFragment) party(shown).getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Yusuf in his party; the music list opened from More on the tab with the given title. */
    private static RecyclerView musicList(FragmentActivity shown, String tab) throws InterruptedException {
        List<Integer> items = openMore(shown);
        // openMore() returns item types in menu order, so indexOf gives the adapter position; for
        // example, with types [3, 5, 1] and a music ordinal of 5, the tap goes to position 1.
        moreItems(shown).findViewHolderForAdapterPosition(items.indexOf(MoreItemType.MORE_MUSIC.ordinal())).itemView.performClick();
        idle();
        Dialog music = dialog(shown, "MusicDialog");
        // Switches tab by tapping the TextView whose text equals the given title, such as Popular
        // or Favorites.
        AppHost.find(music.getWindow().getDecorView(), TextView.class, tab).performClick();
        idle();
        // A one-element array lets the polling lambda hand the found list back, because a lambda
        // cannot assign to a local variable.
        RecyclerView[] shownList = new RecyclerView[1];
        until(() -> {
            for (RecyclerView list : all(music.getWindow().getDecorView())) {
                // The first list with this id that is shown and already has rows is taken; lists
                // that are hidden or still empty are passed over.
                if (list.getId() == R.id.fragment_play_list_recycler_view && list.isShown()
                        && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    shownList[0] = list;
                    return true;
                }
            }
            return false;
        });
        return shownList[0];
    }

    private static List<RecyclerView> all(View root) {
        // Collects every RecyclerView under root depth-first, root itself included; each call
        // builds its own list and adds its children's lists to it.
        List<RecyclerView> lists = new CopyOnWriteArrayList<>();
        if (root instanceof RecyclerView) {
            lists.add((RecyclerView) root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                lists.addAll(all(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return lists;
    }

    private static FragmentActivity yusufsParty() throws Exception {
        login("+90", "5300000004", "secret004");
        // Grants recording to the logged-in host, then enters the first party room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return enter(partyRoom());
    }

    /** The title the player plays, or null. */
    private static String playing() {
        Music music = MusicPlayerManager.getInstance().getCurrentMusic();
        // Only state 3 counts as playing; any other state, or no current music, gives null, so one
        // helper serves both to wait for a title and to confirm a stop.
        return MusicPlayerManager.getInstance().getPlayState() == 3 && music != null ? music.getTitle() : null;
    }

    @Test
    public void theHostPlaysAPopularSongAndDrivesThePlayer() throws Exception {
        FragmentActivity shown = yusufsParty();
        RecyclerView songs = musicList(shown, "Popular");
        // Position 1 is the second row of the Popular list, which the test expects to be Night
        // Drive.
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> "Night Drive".equals(playing()));
        View disc = shown.findViewById(R.id.music_floating_view);
        // The floating disc on the room screen appears after playback starts, so it is polled.
        until(disc::isShown);

        Dialog music = dialog(shown, "MusicDialog");
        // Closing the list dialog leaves the player dialog, which is looked up by its tag next.
        AppHost.find(music.getWindow().getDecorView(), TextView.class, "Close").performClick();
        idle();
        Dialog player = dialog(shown, "MusicControlDialog");
        assertEquals("Night Drive", ((TextView) player.findViewById(R.id.title_text)).getText().toString());

        player.findViewById(R.id.play_pause_button).performClick();
        // Pause is confirmed by waiting for state 2, then by the button losing its selected state.
        until(() -> MusicPlayerManager.getInstance().getPlayState() == 2);
        assertFalse(player.findViewById(R.id.play_pause_button).isSelected());
        player.findViewById(R.id.next_button).performClick();
        // Next must move to Desert Rose; both the player and the dialog's title text are awaited,
        // since either may lag behind the tap.
        until(() -> "Desert Rose".equals(playing()));
        until(() -> "Desert Rose".equals(((TextView) player.findViewById(R.id.title_text)).getText().toString()));
        ((SeekBar) player.findViewById(R.id.volume_seek_bar)).setProgress(30);
        assertEquals(30, AgoraManager.getInstance().getAudioMixingPublishVolume());

        player.findViewById(R.id.stop_playing_button).performClick();
        // Stop must bring the state to 1 and hide the disc; afterwards the queue must be empty.
        until(() -> MusicPlayerManager.getInstance().getPlayState() == 1 && !disc.isShown());
        assertFalse(MusicPlayerManager.getInstance().hasQueue());
    }

    @Test
    public void aSavedFavouritePlaysFromItsFileAndOneWhoseFileIsGoneStopsThePlayer() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "oud.mp3");
        // Writes a small five-byte file under the app's files dir, so the kept favourite points at
        // a real path; lost.mp3 in the same folder is never written.
        Files.write(song.toPath(), new byte[]{'I', 'D', '3', 3, 0});
        Favorite kept = favourite("Oud Evening", song.getPath());
        Favorite gone = favourite("Lost Tape", new File(song.getParent(), "lost.mp3").getPath());
        // Stores both favourites before the room opens; the test relies on the kept one being at
        // position 0 and the missing one at position 1 of the Favorites tab.
        new FavoriteAudioRepo().updateAll(java.util.Arrays.asList(kept, gone));

        FragmentActivity shown = yusufsParty();
        RecyclerView favourites = musicList(shown, "Favorites");
        favourites.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> "Oud Evening".equals(playing()));

        favourites.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> MusicPlayerManager.getInstance().getPlayState() == 7);
        // Once the player reports state 7 for the missing file, three seconds of looper time are
        // run, so any delayed move to another song would already have happened before the null
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("the player stopped rather than going on to the next song", playing());
    }

    /**
     * Builds a favourite with only a title, a fixed artist and a file path set.
     */
    private static Favorite favourite(String title, String file) {
        Favorite favourite = new Favorite();
        favourite.setTitle(title);
        favourite.setArtist("Yusuf");
        favourite.setFile(file);
        return favourite;
    }

    @Test
    public void aSongUploadedWithTheMusicTokenIsOfferedAmongThePopular() throws Exception {
        login("+20", "1000000006", "secret006");
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Sara-Lullaby.mp3");
        Files.write(song.toPath(), new byte[]{'I', 'D', '3', 3, 0});
        // await blocks until the token request completes; the token's file URL is what a
        // successful upload must report.
        FileUploadToken token = AppHost.await(new FileUploadViewModel().requestMusicUploadToken(song.getName())).getData();
        // A copy-on-write list, because the upload callback and the polling test thread may both
        // touch it.
        List<String> stored = new CopyOnWriteArrayList<>();
        FileUploader.upload(token, song, new FileUploader.UploadCallback() {
            @Override
            public void onFailure(String message) {
                stored.add("failed: " + message);
            }

            @Override
            public void onSuccess(String fileUrl) {
                stored.add(fileUrl);
            }
        });
        until(() -> !stored.isEmpty());
        // Exactly one entry, equal to the token's file URL; a failure adds a "failed: ..." entry
        // instead and breaks the equality.
        assertEquals(Collections.singletonList(token.getFileUrl()), stored);

        FragmentActivity shown = yusufsParty();
        RecyclerView songs = musicList(shown, "Popular");
        // The Popular list shows the upload under its file name, and it is polled because the list
        // can fill after the dialog opens.
        until(() -> AppHost.find(songs, TextView.class, "Sara-Lullaby.mp3") != null);
    }
}
