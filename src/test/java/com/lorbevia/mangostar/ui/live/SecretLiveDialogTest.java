/*
 * Tests of the password and ticket dialogs for a private room. omarEntersSarasRoom has Sara go
 * live with a password or a price, logs Omar in, and asks the server to let him enter. The answer
 * carries no ticket and no RTC config, which marks the room as locked. The dialog under test is
 * added to a bare activity, and success is read from that activity's LiveViewModel secret state,
 * which is null until the room opens. A fresh entry answer shows the jewel balance after any
 * payment.
 */
package com.lorbevia.mangostar.ui.live;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.vm.LiveViewModelTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveSecretState;
import com.lorbevia.mangostar.data.model.TicketType;
import com.lorbevia.mangostar.ui.live.dialog.PwdRequireDialog;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.live.dialog.TicketRequireDialog;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.vm.LiveViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** C3, C4: a private room's entry answer asks for a password or ticket; PwdRequireDialog and TicketRequireDialog open it or refuse. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SecretLiveDialogTest {
    /**
     * The private live Sara started; later entryLive2 calls use it to read Omar's balance again.
     */
    private long liveId;
    /**
     * Omar's first entry answer, which holds his balance before any payment.
     */
    private LiveEntryData entry;
    /**
     * Bare activity that hosts the dialog; the test reads the secret state from this activity's
     * LiveViewModel.
     */
    private FragmentActivity room;

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    /** Sara goes private; Omar enters and the room shows him the dialog. */
    private long omarEntersSarasRoom(String pwd, long price) throws Exception {
        login(SARA);
        // Sara's uid is taken before Omar logs in, because each dialog is given the room owner's
        // id.
        long sara = me();
        // A password with price 0 makes a password room; a null password with a price makes a
        // ticket room.
        liveId = goLive(pwd, price);
        login(OMAR);
        entry = AppHost.await(new LiveViewModel().entryLive2(liveId)).getData();
        assertNull(entry.getTicket());
        assertNull(entry.getRtcConfig());
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return sara;
    }

    private Fragment show(Fragment dialog) {
        // commitNow attaches the dialog at once into the activity's content view, so its views can
        // be found through the activity straight away.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();
        return dialog;
    }

    private LiveSecretState secretState() {
        // A provider on the same activity returns the LiveViewModel scoped to it; a null value
        // means the room is still locked.
        return new ViewModelProvider(room).get(LiveViewModel.class).getSecretState().getValue();
    }
    private void typeAndConfirm(String code) {
        ((VerifyCodeView) room.findViewById(R.id.et_input_passwd)).setText(code);
        // Idling lets the view's text handling run before the confirm button's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.findViewById(R.id.tv_ok).isEnabled());
        room.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheRoom() throws Exception {
        long sara = omarEntersSarasRoom("4821", 0);
        show(PwdRequireDialog.newInstance(liveId, sara));
        assertTrue(entry.getLiveFull().getLive().passphraseOn());
        // A wrong code brings a "Wrong password" toast and leaves the state null; the right code
        // then yields a PASSPHASE state that is on and carries an RTC config.
        typeAndConfirm("1111");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(secretState());

        typeAndConfirm("4821");
        until(() -> secretState() != null);
        assertEquals(TicketType.PASSPHASE, secretState().getTicketType());
        assertTrue(secretState().on());
        assertNotNull(secretState().getRtcConfig());
    }

    @Test
    public void payingTheTicketDebitsThePriceAndOpensTheRoom() throws Exception {
        long sara = omarEntersSarasRoom(null, 50);
        show(TicketRequireDialog.newInstance(TicketType.PRICE, entry, sara));
        assertEquals("50", ((TextView) room.findViewById(R.id.price_tv)).getText().toString());
        room.findViewById(R.id.pay_btn).performClick();
        until(() -> secretState() != null);
        assertTrue(secretState().on());
        assertNotNull(secretState().getRtcConfig());
        // A fresh entry answer must show the balance lower by exactly the price, 50.
        assertEquals(entry.getAccount().getJewel() - 50,
                AppHost.await(new LiveViewModel().entryLive2(liveId)).getData().getAccount().getJewel());
    }

    @Test
    public void tooLittleBalanceOpensTheRechargeDialogAndDebitsNothing() throws Exception {
        // The price is one Omar's balance cannot cover, so paying opens RechargeDialog as a child
        // of the ticket dialog, sets no state and leaves the balance unchanged.
        long sara = omarEntersSarasRoom(null, 5_000_000);
        Fragment dialog = show(TicketRequireDialog.newInstance(TicketType.PRICE, entry, sara));
        room.findViewById(R.id.pay_btn).performClick();
        until(() -> dialog.getChildFragmentManager().findFragmentByTag("RechargeDialog") != null);
        assertTrue(dialog.getChildFragmentManager().findFragmentByTag("RechargeDialog") instanceof RechargeDialog);
        assertNull(secretState());
        assertEquals(entry.getAccount().getJewel(),
                AppHost.await(new LiveViewModel().entryLive2(liveId)).getData().getAccount().getJewel());
    }
}
