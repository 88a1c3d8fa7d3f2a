/*
 * Drives RegisterActivity against a StandInServer started once for the class. The screen first
 * fetches a captcha token into lgRt_obj, and the right code is read from the store's captcha map
 * by that token, so every test waits for the token before typing. The name and email checks answer
 * asynchronously through status icons. Submitting creates the account on the server and finishes
 * the screen.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Registering: the form's captcha, the name check and the account the server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class RegisterActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void registersWithCaptchaAndLogsIn() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // lgRt_obj holds the captcha token; until it arrives the code can't be looked up.
        assertTrue(Screens.idleUntil(() -> activity.lgRt_obj != null, 10000));
        // The captcha row is shown from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_auth_code_layout).getVisibility());

        type(activity, R.id.et_username, "mama_li01");
        type(activity, R.id.et_pwd, "secret123");
        type(activity, R.id.et_config_pwd, "secret123");
        type(activity, R.id.et_email, "li01@example.com");
        // The name and email checks are called directly, and each shows its status icon when the
        // server's reply comes back.
        activity.checkUsername();
        activity.checkEmail();
        assertTrue(Screens.idleUntil(() -> shown(activity, R.id.stat_iv_username) && shown(activity, R.id.stat_iv_email), 10000));
        // tv_username stays hidden for a name that passed the check.
        assertFalse(shown(activity, R.id.tv_username));

        String code = server.store.forumCaptchas.get(activity.lgRt_obj.data.token);
        type(activity, R.id.et_auth_code, code);
        // check_auth_code turns true only after the typed code has been checked.
        assertTrue(Screens.idleUntil(() -> activity.check_auth_code, 10000));

        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The server kept the account with the typed password, and an access token was saved, so
        // registering also logs the user in.
        assertEquals("secret123", server.store.byUsername("mama_li01").password);
        assertFalse(CachePreferences.getAccessToken(activity).isEmpty());
    }

    @Test
    public void wrongCaptchaIsNotAccepted() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> activity.lgRt_obj != null, 10000));
        String code = server.store.forumCaptchas.get(activity.lgRt_obj.data.token);
        // Any code other than the real one is wrong: 1234 is typed, or 4321 when the real code
        // happens to be 1234.
        String wrong = code.equals("1234") ? "4321" : "1234";
        type(activity, R.id.et_auth_code, wrong);
        // The status icon shows once the check has answered; the wait's result is ignored, and the
        // flag must still be false.
        Screens.idleUntil(() -> activity.stat_iv_auth_code.getVisibility() == View.VISIBLE, 10000);
        assertFalse(activity.check_auth_code);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
