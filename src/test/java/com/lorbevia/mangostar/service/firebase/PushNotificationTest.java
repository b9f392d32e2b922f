/*
 * Tests the app's FCM messaging service by building RemoteMessage bundles directly and calling
 * onMessageReceived on a service Robolectric creates. Posted notifications are read from the
 * shadow NotificationManager. A tap is simulated by sending the notification's content
 * PendingIntent and handing the recorded start intent back to the app as it returns to the
 * foreground. The main screen's shown tab is then checked. The second test covers two cases that
 * must post nothing: the app in front, and a message without notification keys.
 */
package com.lorbevia.mangostar.service.firebase;

import static com.lorbevia.mangostar.ui.MainActivityTest.shownTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.ui.MainActivity;
import com.lorbevia.mangostar.ui.home.fragment.HomeFragment;
import com.lorbevia.mangostar.ui.me.MeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** H9: a push with a notification that comes while the app is in the background is posted; its tap opens the Me tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushNotificationTest {

    @After
    public void close() {
        AppHost.close();
    }

    /** FCM hands the app's messaging service a push: title and body when it carries a notification. */
    private static void push(String title, String body) {
        Bundle message = new Bundle();
        if (title != null) {
            // The gcm.n.title and gcm.n.body keys give the RemoteMessage a notification part; only
            // this branch adds them.
            message.putString("gcm.n.title", title);
            message.putString("gcm.n.body", body);
        } else {
            // A data-only message: it has a sender but no gcm.n keys, so it carries no
            // notification part.
            message.putString("from", "/topics/all");
        }
        // setupService creates the service and its context before the callback is called directly.
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted through the manager so far, whatever its id.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushInTheBackgroundIsPostedAndItsTapOpensTheMeTab() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        assertTrue(shownTab(main) instanceof HomeFragment);
        AppHost.toBackground();

        push("Sara", "Sent you a message");
        // Exactly one, so this push posted a single notification and nothing else was posted since
        // the launch.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Sara", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sent you a message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the PendingIntent makes Robolectric record an activity start, which is read back
        // as the tap's intent.
        notification.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap's intent is delivered as the app returns, and the idle runs the tab switch it
        // causes.
        AppHost.toForeground(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof MeFragment);
    }

    @Test
    public void aPushWhileTheAppIsInFrontOrOneWithoutANotificationPostsNothing() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        AppHost.launch();
        push("Sara", "Sent you a message");
        // In front, even a push that carries a notification is not posted.
        assertEquals(0, posted().size());

        AppHost.toBackground();
        push(null, null);
        assertEquals(0, posted().size());
    }
}
