/*
 * Two settings features are tested: the language picker and the account deletion page. row and
 * find search a view tree depth first, returning the first TextView with exactly the given text or
 * the first view of the given class, or null if there is none. The language test picks a row and
 * expects a restart into SplashActivity that clears the task, with a new settings screen in "ar".
 * The deletion test fetches and posts to the dialog's page URL over OkHttp and checks the back key
 * and close button. It then expects the next login to be refused. The after-hook restores the
 * default language choice and the JVM locale.
 */
package com.lorbevia.mangostar.ui.me.setting;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.AppHost.await;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PwdLoginParam;
import com.lorbevia.mangostar.data.http.service.LoginService;
import com.lorbevia.mangostar.data.repository.LanguageRepo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.SplashActivity;
import com.lorbevia.mangostar.ui.me.setting.activity.SettingActivity;
import com.lorbevia.mangostar.ui.webview.DeleteAccountDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** I8 choosing the app language in the settings; I12 the settings' account deletion page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LanguageAndDeletionTest {

    /**
     * Captured when the instance is built, before the test runs. JUnit builds a new instance for
     * each test, so this is the locale in effect before that test.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void systemLanguage() {
        // The repo keeps its choice in a static for the JVM's later tests.
        LanguageRepo.getInstance().saveSelectedLanguage(LanguageRepo.getInstance().getDefault());
        Locale.setDefault(before);
    }

    private static TextView row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition means a plain View skips the loop and yields
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedLanguageRestartsTheAppInIt() throws Exception {
        login("Sara");
        var controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        String system = settings.getString(R.string.language_system);
        assertEquals(system, ((TextView) settings.findViewById(R.id.setting_language_tv)).getText().toString());

        settings.findViewById(R.id.setting_language_rl).performClick();
        // Idling lets the picker dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(row(list, system) != null && row(list, "English") != null);
        // Taps the row whose text is expected later as the language label.
        row(list, "عربى").performClick();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Checks that FLAG_ACTIVITY_CLEAR_TASK is among the intent's flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        controller.destroy();

        var again = Robolectric.buildActivity(SettingActivity.class).setup();
        // The new settings screen reads the saved choice, so its configuration and label both
        // follow it.
        assertEquals("ar", again.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("عربى", ((TextView) again.get().findViewById(R.id.setting_language_tv)).getText().toString());
        again.destroy();
    }

    @Test
    public void theDeletionPageCancelsThisAccountAndItsNextLoginIsHeld() throws Exception {
        login("Sara");
        var controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.setting_delete_account_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeleteAccountDialog page = (DeleteAccountDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag("deleteAccountDialog");
        Dialog dialog = page.getDialog();
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // The test WebView only records the URL it was asked to load, so the page is fetched
        // directly with OkHttp.
        String url = shadowOf(web).getLastLoadedUrl();
        OkHttpClient http = new OkHttpClient();
        try (Response shown = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue("the page knows the user", shown.body().string().contains("Cancel my account"));
        }
        // An empty POST to the same URL submits the cancellation, and the server must answer 200.
        try (Response sent = http.newCall(new Request.Builder().url(url).post(RequestBody.create(new byte[0])).build()).execute()) {
            assertEquals(200, sent.code());
        }

        // The back key must leave the dialog showing; only the close button dismisses it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("back keeps the page", dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        until(() -> !dialog.isShowing());
        controller.destroy();

        // A login with these credentials is refused as cancelled after the deletion.
        ResultCode held = await(ApiServiceFactory.create(LoginService.class)
                .pwdLogin(new BaseParam<>(new PwdLoginParam("+20", "1000000006", "secret006")))).getCode();
        assertEquals(ResultCode.F_CANCELLATION, held);
        // After closing, the dialog fragment is no longer attached to the activity.
        assertFalse(page.isAdded());
    }
}
