/*
 * Drives the bind-mobile screen and then the modify-mobile screen against a StandInServer, and
 * checks through CrazyExtraEndpoints that the account's stored mobile changes. Each SMS request
 * goes through smsCode. It uses the captcha token that token() reads from a private field of the
 * screen, looks up that captcha's digits on the server, clicks send, waits for the store to hold a
 * code for the number, and types the code in. On the modify screen the old number must be verified
 * first, which shows ll_new. Only then is the second token, mValidateTokenNew, read.
 */
package com.evnotra.crazy.person;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BindMobileActivity;
import com.evnotra.crazy.activity.ModifyMobileActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a mobile, then changing it once the old one is checked; each SMS code asks for the captcha drawn for the screen. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    /**
     * Started in a field initializer, so each test instance gets its own server and store;
     * accounts and captchas do not carry over between tests.
     */
    private final StandInServer server = StandInServer.start();

    /** The token of the captcha the screen holds in its field, once it has one. */
    private static String token(Activity screen, String field) throws Exception {
        // The field stays empty until the screen's captcha request returns, so it is polled for up
        // to 5000 ms before being read.
        assertTrue(Screens.idleUntil(() -> !"".equals(ReflectionHelpers.getField(screen, field)), 5000));
        return ReflectionHelpers.getField(screen, field);
    }

    /** Types the mobile and the captcha's digits, asks for an SMS code and types it. */
    private void smsCode(Activity screen, int mobile, int image, int send, int code, String number, String token) throws Exception {
        ((EditText) screen.findViewById(mobile)).setText(number);
        ((EditText) screen.findViewById(image)).setText(CrazyExtraEndpoints.captchas(server).get(token));
        // The send request carries the typed captcha digits, so a code appearing in the store for
        // this number shows the captcha was accepted.
        screen.findViewById(send).performClick();
        assertTrue(Screens.idleUntil(() -> server.store.smsCodes.containsKey(number), 5000));
        ((EditText) screen.findViewById(code)).setText(server.store.smsCodes.get(number));
    }

    /**
     * Binds 13912340001, verifies that same number on the modify screen, then replaces it with
     * 13912340002.
     */
    @Test
    public void mobileIsBoundThenChangedAfterTheOldOneIsChecked() throws Exception {
        // Makes bindService for that action return false under Robolectric, so the screens do not
        // connect to a service during setup.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        Store.Account me = server.store.newAccount();
        // Saves the login token where the app reads it, so the screens' requests act as this
        // account.
        SPUtil.getDefault().setAccessToken(server.store.login(me));
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        String token = token(bind, "mValidateToken");
        // Requests the captcha image URL with the token directly, checking that the server serves
        // it with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(ApiUrls.VALIDATE_IMG_URL + "token=" + token).openConnection()).getResponseCode());
        smsCode(bind, R.id.et_phone_num, R.id.et_img_code, R.id.btn_get_verify_code, R.id.et_verify_code, "13912340001", token);
        bind.findViewById(R.id.btn_bind).performClick();
        // Binding is confirmed on the server side: the mobile is polled from the uid's entry, not
        // read from the screen.
        assertTrue(Screens.idleUntil(() -> "13912340001".equals(CrazyExtraEndpoints.mobiles(server).get(me.uid)), 5000));

        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity.class).setup().get();
        // The new screen asks for its own captcha, so the token is read again rather than reusing
        // the bind screen's.
        token = token(modify, "mValidateToken");
        smsCode(modify, R.id.et_phone_num, R.id.et_img_code, R.id.btn_get_verify_code, R.id.et_verify_code, "13912340001", token);
        modify.findViewById(R.id.btn_next_step).performClick();
        // The new-number fields are inside ll_new, which is shown once the old number's code is
        // accepted.
        assertTrue(Screens.idleUntil(() -> modify.findViewById(R.id.ll_new).getVisibility() == View.VISIBLE, 5000));
        smsCode(modify, R.id.et_phone_num_new, R.id.et_img_code_new, R.id.btn_get_verify_code_new, R.id.et_verify_code_new,
                "13912340002", token(modify, "mValidateTokenNew"));
        modify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.idleUntil(() -> "13912340002".equals(CrazyExtraEndpoints.mobiles(server).get(me.uid)), 5000));
    }
}
