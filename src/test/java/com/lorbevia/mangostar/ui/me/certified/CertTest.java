/*
 * Walks the certification flow for a logged-in user. The type screen's button is disabled until a
 * type is picked, and the code screen's button is disabled until the code has five characters.
 * Three codes then take three paths: AG002 starts the cover step, XY999 stays on the screen, and
 * AG001 opens the result screen awaiting audit. A result screen built afterwards shows success and
 * finishes when its button is tapped. enter types a code, taps and pumps the looper for about 300
 * ms; status waits for non-empty status text.
 */
package com.lorbevia.mangostar.ui.me.certified;

import static com.lorbevia.mangostar.AppHost.until;
import static com.lorbevia.mangostar.ui.family.FamilyTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.login.LoginScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** D11: a user picks the certification type and enters an agency code; a real-name agency asks for the cover step. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CertTest {

    @After
    public void close() {
        AppHost.close();
    }

    private static void enter(Activity fill, String code) throws Exception {
        ((EditText) fill.findViewById(R.id.code_edit)).setText(code);
        LoginScreensTest.click(fill, R.id.action_button);
        for (int i = 0; i < 10; i++) { // the answer
            // Each round sleeps before idling, so a reply posted during the sleep is run by the
            // idle that follows.
            Thread.sleep(30);
            LoginScreensTest.idle();
        }
    }

    private static String status(Activity result) throws Exception {
        TextView status = result.findViewById(R.id.status_text);
        until(() -> status.getText().length() > 0);
        return status.getText().toString();
    }

    @Test
    public void anAgencyCodeCertifiesTheUserAndARealNameAgencyAsksForTheCover() throws Exception {
        login("Sara");
        var type = Robolectric.buildActivity(CertTypeActivity.class,
                CertTypeActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        assertFalse(type.get().findViewById(R.id.action_button).isEnabled());
        type.get().findViewById(R.id.type_two_view).performClick();
        type.get().findViewById(R.id.action_button).performClick();
        Activity fill = AppHost.follow(type.get());
        assertEquals(FillCertCodeActivity.class, fill.getClass());

        ((EditText) fill.findViewById(R.id.code_edit)).setText("AG00");
        // Four characters leave the button disabled.
        assertFalse("a code has 5 characters", fill.findViewById(R.id.action_button).isEnabled());
        enter(fill, "AG002");
        // getNextStartedActivity consumes the cover intent, so the peek below only sees what XY999
        // might start.
        assertEquals(CertCoverActivity.class.getName(),
                shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
        enter(fill, "XY999");
        assertNull("an unknown code stays", shadowOf(fill).peekNextStartedActivity());

        enter(fill, "AG001");
        Activity result = AppHost.follow(fill);
        assertEquals(CertResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.cert_result_wait_audit), status(result));
        type.destroy();

        // A separate instance built from newIntent shows success where the first instance showed
        // awaiting audit.
        var later = Robolectric.buildActivity(CertResultActivity.class,
                CertResultActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        assertEquals(later.get().getString(R.string.cert_result_success), status(later.get()));
        later.get().findViewById(R.id.action_button).performClick();
        assertTrue(later.get().isFinishing());
        later.destroy();
    }
}
