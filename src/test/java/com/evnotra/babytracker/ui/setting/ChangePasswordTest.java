/*
 * Walks from the Mine tab of MainActivity through settings and linked accounts to the
 * change-password screen. It then submits three forms: one with mismatched new passwords, one with
 * a wrong original, and one correct change. Each outcome is read either from the latest toast or
 * from the Store account's password field, which the test sets to a known value before any screen
 * opens. The server starts once for the whole class, and the login is dropped after each test.
 */
package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.setting.view.ChangePasswordActivity;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Mine tab, settings, linked accounts, change the password on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class ChangePasswordTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The text of the last toast (the program's toasts are text views of their own). */
    private static String toast() {
        // Returns null while no toast has been shown, so the waiting conditions compare with null
        // instead of throwing.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void enter(Activity screen, String original, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.et_original_psw)).setText(original);
        ((EditText) screen.findViewById(R.id.et_new_psw)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_new_psw_confirm)).setText(again);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000079");
        // Set directly on the server's record, so the original-password check on screen compares
        // against this value.
        account.password = "abc123";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        // A condition that is never true makes idleUntil run for its whole bound of 2000.
        Screens.idleUntil(() -> false, 2000);   // the header info loads first
        main.findViewById(R.id.tv_setting).performClick();
        Activity settings = TrackerUser.next(main);
        Screens.tapRow(settings.getWindow().getDecorView(), "帐号绑定");   // the row she sees
        Activity accounts = TrackerUser.next(settings);
        Screens.tapRow(accounts.getWindow().getDecorView(), "修改密码");
        Activity password = TrackerUser.next(accounts);
        // Confirms that the 修改密码 row led to the password screen and not to some other screen.
        assertEquals(ChangePasswordActivity.class, password.getClass());

        // The two new entries differ only in their last character. The mismatch toast is given a
        // bound of 2000, against 10000 for the server answers that follow.
        enter(password, "abc123", "xyz789", "xyz788");
        assertTrue(Screens.idleUntil(() -> "两次输入密码不一致".equals(toast()), 2000));
        enter(password, "abc000", "xyz789", "xyz789");
        // A wrong original password must give 原密码错误, and the next line shows the stored password
        // is unchanged.
        assertTrue(Screens.idleUntil(() -> "原密码错误".equals(toast()), 10000));
        assertEquals("abc123", account.password);
        enter(password, "abc123", "xyz789", "xyz789");
        // Only the fully correct form changes the server's record, from abc123 to xyz789.
        assertTrue(Screens.idleUntil(() -> "xyz789".equals(account.password), 10000));
    }
}
