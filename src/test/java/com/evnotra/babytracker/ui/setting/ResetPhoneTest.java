/*
 * Changes the account's phone number from the linked-accounts screen, then proves the new number
 * works by logging in with it. The path runs from the Mine tab to settings, linked accounts, a
 * confirm dialog and the reset screen. On the reset screen a wrong SMS code is tried first, then
 * the right one read from the server's Store. After logout, the password set on the Store account
 * at the start must log in with the new phone, and PreferenceStore's uid confirms it is the same
 * account.
 */
package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.login.LoginActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** Job: Mine tab, settings, linked accounts, change the phone with an SMS code; the new phone logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class ResetPhoneTest {

    /**
     * Used in both halves of the test: as the new phone on the reset screen and as the login name
     * afterwards.
     */
    private static final String NEW_PHONE = "13900000078";

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void newPhoneFromLinkedAccounts() throws Exception {
        Store store = StandInServer.start().store;
        Store.Account account = TrackerUser.logIn("13800000078");
        // The known password for the login at the end, which must still work after the phone
        // changes.
        account.password = "abc123";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        Screens.idleUntil(() -> false, 2000);
        main.findViewById(R.id.tv_setting).performClick();
        Activity settings = TrackerUser.next(main);
        Screens.tapRow(settings.getWindow().getDecorView(), "帐号绑定");   // the row she sees
        FragmentActivity accounts = (FragmentActivity) TrackerUser.next(settings);
        Screens.idleUntil(() -> false, 1000);   // the bound accounts load
        // The bound number is shown masked. Of 13800000078, only the first three and last four
        // digits stay, giving 138****0078.
        assertEquals("绑定的手机号：138****0078", ((TextView) accounts.findViewById(R.id.tv_bind_phone_num)).getText().toString());
        accounts.findViewById(R.id.btn_modify).performClick();
        // A short wait lets the dialog's fragment transaction run, so the lookup by tag below
        // finds it.
        Screens.idleUntil(() -> false, 200);
        DialogFragment confirm = (DialogFragment) accounts.getSupportFragmentManager().findFragmentByTag("ChangePhoneDialogFragment");
        // The left button of the confirm dialog goes on to the reset screen.
        confirm.getView().findViewById(R.id.btn_left).performClick();
        Activity reset = TrackerUser.next(accounts);

        ((EditText) reset.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        reset.findViewById(R.id.tv_send_identify).performClick();
        // The code is taken from the Store only after it appears there.
        assertTrue(Screens.idleUntil(() -> store.smsCodes.containsKey(NEW_PHONE), 10000));
        ((EditText) reset.findViewById(R.id.et_identify)).setText("000000");
        reset.findViewById(R.id.btn_confirm_reset).performClick();
        // A refused code does not change the screen, so a fixed second passes before the phone is
        // checked.
        Screens.idleUntil(() -> false, 1000);
        assertEquals("13800000078", account.phone);   // a wrong code changes nothing
        ((EditText) reset.findViewById(R.id.et_identify)).setText(store.smsCodes.get(NEW_PHONE));
        reset.findViewById(R.id.btn_confirm_reset).performClick();
        // The reset screen finishing marks success, so the phone is checked only after that.
        assertTrue(Screens.idleUntil(reset::isFinishing, 10000));
        assertEquals(NEW_PHONE, account.phone);

        // Logging out first means the hasAccessToken wait below can only succeed through the new
        // login.
        TrackerUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isLogin", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(NEW_PHONE);
        login.findViewById(R.id.btn_forget_password).performClick();   // the password form
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        Screens.idleUntil(() -> false, 100);   // one tap at a time
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(PreferenceStore::hasAccessToken, 10000));
        // The saved uid must be this account's cuid, which shows the new phone reached the old
        // account and did not create another.
        assertEquals(account.cuid(), PreferenceStore.getUid());
    }
}
