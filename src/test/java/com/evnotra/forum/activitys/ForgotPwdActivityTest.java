package com.evnotra.forum.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Forgotten password: by name the reset goes out and the screen closes; an unknown name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ForgotPwdActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void resetByUsernameClosesTheScreen() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "forgetful" + account.uid;
        final ForgotPwdActivity activity = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(account.username);
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(activity::isFinishing, 10000));
        // This checks that the reset actually reached the server, not only that the screen closed.
        assertTrue(server.store.passwordResets.contains(account.username));
    }

    @Test
    public void unknownUserStaysWithTheServersMessage() throws Exception {
        final ForgotPwdActivity activity = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText("nobody-here");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the toast, the test idles another 2.5 seconds, so a delayed finish would have
        // happened before the assertion that the activity is still open.
        Screens.idleUntil(() -> false, 2500);
        assertFalse(activity.isFinishing());
    }
}
