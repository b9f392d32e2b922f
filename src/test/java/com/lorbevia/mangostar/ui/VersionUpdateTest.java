/*
 * Checks version updates that the AppHost backend announces, from the main screen and from
 * settings. Tests set the build's CHANNEL metadata and whether installs from unknown sources are
 * allowed, both through Robolectric's package manager shadow. They then build MainActivity or open
 * SettingActivity and use shown() to wait for dialogs by tag. The optional path runs from the
 * offer through the unknown-sources permission to a download whose bytes must match the published
 * package. The forced path checks that the offer cannot be closed and returns on resume. The
 * settings path covers the latest version and a download that fails.
 */
package com.lorbevia.mangostar.ui;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.login.LoginScreensTest.click;
import static com.lorbevia.mangostar.ui.me.MePagesTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;
import com.lorbevia.mangostar.ui.me.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** N1: a newer version the backend announces shows its red dots and dialog, and its package downloads for the installer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VersionUpdateTest {

    /**
     * Set by start so teardown can destroy it and the forced test can pause and resume it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        LoginScreensTest.closeAll();
        if (main != null) {
            main.destroy();
        }
    }

    /** The build's distribution channel, as its manifest names it. */
    private static void channel(String name) {
        Bundle metaData = new Bundle();
        // The whole metaData bundle is replaced, so CHANNEL is its only key.
        metaData.putString("CHANNEL", name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
    }

    private static Dialog shown(FragmentActivity screen, String tag) throws InterruptedException {
        // Waits for both the tagged fragment and its Dialog, because requireDialog throws when no
        // dialog exists.
        until(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private FragmentActivity start() throws Exception {
        // The login is stored before the activity is built, so main starts as that user.
        AppHost.storeLogin("+20", "1000000006", "secret006");
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createCheckinIntent(RuntimeEnvironment.getApplication(), null)).setup();
        return main.get();
    }

    @Test
    public void aNewerVersionShowsItsDotsAndDownloadsItsPackageForTheInstaller() throws Exception {
        Backend backend = AppHost.start();
        // 300,000 bytes from a Random seeded with 7, the same on every run, so the downloaded file
        // can be compared byte for byte.
        byte[] apk = new byte[300_000];
        new Random(7).nextBytes(apk);
        backend.publishVersion("Faster party rooms", false, apk);
        channel("hw");
        // With installs from unknown sources refused, Update must first ask for that permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        FragmentActivity screen = start();
        Dialog offer = shown(screen, "versionDialog");
        assertEquals("Faster party rooms", text(offer, R.id.tv_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notice_iv).getVisibility());
        click(screen, R.id.me_ll);
        // The dot on the Me tab is polled because it appears only after the tab has loaded.
        until(() -> screen.findViewById(R.id.noticeIv).getVisibility() == View.VISIBLE);
        Activity settings = tap(screen, R.id.mSettingRl);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_version_dot).getVisibility());
        // Finishes settings so the next tap goes to the offer over the main screen.
        settings.finish();

        click(offer.findViewById(R.id.tv_update));
        // The permission screen is started for a result from the main screen.
        Intent allow = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
        // Clears the application's earlier starts so the next one read is the installer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // RESULT_OK stands for the user allowing installs, after which the download must begin.
        shadowOf(screen).receiveResult(allow, Activity.RESULT_OK, null);
        Dialog progress = shown(screen, "apkDownloadDialog");
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data path must point at a file holding exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        assertEquals("100%", text(progress, R.id.progress_tv));
        until(() -> !progress.isShowing()); // an optional update closes its progress
    }

    @Test
    public void aForcedUpdateStaysOpenAndShowsAgainOnResume() throws Exception {
        // true marks the update as forced; the package is just three bytes.
        AppHost.start().publishVersion("Security fix", true, new byte[]{1, 2, 3});
        FragmentActivity screen = start();
        Dialog offer = shown(screen, "versionDialog");
        // A forced offer hides both its cancel and close controls, and the back key below must not
        // close it either.
        assertEquals(View.GONE, offer.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.iv_close).getVisibility());
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(offer.isShowing());

        // The store build takes the update from the store: the app starts again.
        click(offer.findViewById(R.id.tv_update));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, so the app comes back through the splash alone.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        until(() -> !offer.isShowing());
        // Pausing and resuming main must bring the forced offer back.
        main.pause().resume();
        assertTrue(shown(screen, "versionDialog").isShowing());
    }

    @Test
    public void theLatestVersionNeedsNoUpdateAndAPackageThatCannotBeHadShowsTheFailure() throws Exception {
        Backend backend = AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        channel("hw");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        FragmentActivity settings = (FragmentActivity) LoginScreensTest.open(SettingActivity.class,
                SettingActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        click(settings, R.id.setting_version_rl);
        // With no version published, tapping the version row shows a toast dialog saying the app
        // is up to date.
        assertEquals(settings.getString(R.string.setting_version_latest), text(shown(settings, "ToastDialog"), R.id.tv_message));

        // A forced version published with a null package, so the download has nothing to fetch.
        backend.publishVersion("Security fix", true, null);
        click(settings, R.id.setting_version_rl);
        click(shown(settings, "versionDialog").findViewById(R.id.tv_update));
        Dialog progress = shown(settings, "apkDownloadDialog");
        // Waits until the progress dialog's tip shows the failure text.
        until(() -> settings.getString(R.string.update_download_progress2).equals(text(progress, R.id.apk_download_dialog_tips_tv)));
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("a forced update keeps its progress open", progress.isShowing());
    }
}
