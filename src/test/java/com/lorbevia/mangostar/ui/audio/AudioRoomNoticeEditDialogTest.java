/*
 * Opens the room notice editor in a plain FragmentActivity twice: first as the account that owns
 * the first audio room in the anchor list, then as another account. submit() joins the room
 * through the activity's AudioViewModel, types the text, submits, then polls until the saved
 * listener fires or a toast appears. Each check reads the notice back from the server through a
 * separate view model.
 */
package com.lorbevia.mangostar.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.audio.dialog.AudioRoomNoticeEditDialog;
import com.lorbevia.mangostar.vm.AudioViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** E8: the host's notice editor saves the room notice; a listener's save is refused and shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudioRoomNoticeEditDialogTest {
    /**
     * Set by submit() so close() can destroy it; the second submit replaces it, so close() is
     * called by hand between the two users.
     */
    private ActivityController<FragmentActivity> room;

    @After
    public void close() {
        // Null when a test fails before submit() builds an activity.
        if (room != null) {
            room.destroy();
        }
    }

    /** Opens the editor in a party screen whose entry data the user got on entering, types and submits. */
    private List<String> submit(long liveId, String notice) throws Exception {
        room = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Activity-scoped, so any other ViewModelProvider on this activity returns this same
        // instance.
        AudioViewModel vm = new ViewModelProvider(room.get()).get(AudioViewModel.class);
        // Blocks on the seat request and applies its data before the dialog exists.
        vm.applyEntryData(AppHost.await(vm.fetchSeatRequest(liveId, -1)).getData());
        AudioRoomNoticeEditDialog dialog = new AudioRoomNoticeEditDialog();
        List<String> saved = new ArrayList<>();
        // The listener must return a value; null is returned, and only the text is recorded.
        dialog.setOnNoticeSavedListener(text -> {
            saved.add(text);
            return null;
        });
        dialog.show(room.get().getSupportFragmentManager(), "notice");
        // In PAUSED looper mode nothing that show() posts runs until the main looper idles, so the
        // dialog's views exist only after this.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.getDialog().findViewById(R.id.edit_et)).setText(notice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.getDialog().findViewById(R.id.submit_view).performClick();
        // At most 50 rounds of 100 ms, about five seconds; each round idles the main looper so a
        // posted reply can run, and it stops at the first save or toast.
        for (int i = 0; i < 50 && saved.isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saved;
    }

    @Test
    public void theHostSavesTheNoticeAndAListenerIsRefused() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+90", "5300000004", "secret004");
        // The room under test is the first anchor on the first page of twenty audio rooms.
        long liveId = ServiceFactory.create(AnchorService.class).fetchAudio(new BaseParam<>(new PageParam(0, 20)))
                .execute().body().getData().getAnchors().get(0).getLive().getLiveId();
        assertEquals(List.of("Quiz night at nine"), submit(liveId, "Quiz night at nine"));
        AudioViewModel vm = new AudioViewModel();
        assertEquals("Quiz night at nine", AppHost.await(vm.loadRoomInfo(liveId)).getData().getNotify());
        // Destroys the host's screen before the second login; @After later destroys the second
        // one.
        close();

        AppHost.storeLogin("+966", "500000005", "secret005");
        // The refused save never calls the listener, so the list stays empty.
        assertEquals(List.of(), submit(liveId, "Omar was here"));
        assertEquals("Only the host can do this", ShadowToast.getTextOfLatestToast());
        assertEquals("Quiz night at nine", AppHost.await(vm.loadRoomInfo(liveId)).getData().getNotify());
    }
}
