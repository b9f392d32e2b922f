/*
 * Checks the reminder to turn notifications on, using Robolectric's NotificationManager shadow to
 * switch whether the app may notify. One test opens the Me tab with notifications off and waits
 * for the dialog tagged confirmDialog. It taps OK, reads the settings intent that was started,
 * then goes to the Messages tab and turns notifications on between background and foreground. The
 * other test posts EnabledEvent on the default EventBus to ask for the reminder, and checks when
 * the reminder appears and when it stays away.
 */
package com.lorbevia.mangostar.ui;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.event.EnabledEvent;
import com.lorbevia.mangostar.util.ClickGuard;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * H10: with notifications off, the Me tab (a user who follows someone) brings the reminder to turn them on; OK opens
 * the system's notification settings; back with them on, the Messages tab's tip is gone.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationRemindTest {

    @After
    public void close() {
        AppHost.close();
    }

    /**
     * Sets the shadow's flag on the application's NotificationManager, the service the app reads
     * this setting from.
     */
    private static void notifications(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    private static DialogFragment reminder(FragmentActivity main) {
        // Null until a fragment tagged confirmDialog is added; the cast assumes that tag belongs
        // to a DialogFragment.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("confirmDialog");
    }

    private static void tapTab(FragmentActivity main, int tab) {
        ClickGuard.isFastDoubleClick(new View(main)); // an earlier test's last tap is no double of this one
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMeTabRemindsToTurnNotificationsOnAndOkOpensTheirSettings() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        notifications(false);
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        tapTab(main, R.id.me_ll);
        // Waits for both the fragment and its Dialog, because the view lookups below need the
        // dialog to exist.
        until(() -> reminder(main) != null && reminder(main).getDialog() != null);
        TextView message = reminder(main).getDialog().findViewById(R.id.msg_tv);
        assertEquals(main.getString(R.string.live_notification_enable_tip), message.getText().toString());

        reminder(main).getDialog().findViewById(R.id.ok_tv).performClick();
        // The next intent started on the application is the one the OK tap sent.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // The user turns them on there and comes back.
        tapTab(main, R.id.msg_ll);
        // The tip is visible first, so the later GONE check shows a real change and not a tip that
        // was never there.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_open_notification).getVisibility());
        // Notifications are turned on only while the app is in the background, so the app must
        // notice the change on coming back to the foreground.
        AppHost.toBackground();
        notifications(true);
        AppHost.toForeground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_open_notification).getVisibility());
    }

    @Test
    public void theReminderComesOnceADayAndNotWhileNotificationsAreOn() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        // Notifications are still enabled here (the shadow's default), so this event brings no
        // reminder.
        EventBus.getDefault().post(new EnabledEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminder(main));

        notifications(false);
        EventBus.getDefault().post(new EnabledEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        // Once dismissed, the reminder does not come back: the third event, with notifications
        // still off, must leave no dialog.
        reminder(main).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new EnabledEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reminder(main));
    }
}
