/*
 * Drives the forgot-password screen under Robolectric against the server that
 * StandInServer.start() runs once for the class. account() puts a user straight into that server's
 * store, optionally with a third-party login. submit() types the name, submits it and answers the
 * captcha page, so the request goes on to the server. Without a third-party login, the server must
 * list the name in passwordResets and a dialog tagged "cdf" appears. With one, no reset is listed,
 * the ThridPartBindInfoDialogFragment offers that login, and the second test signs in through it.
 */
package com.evnotra.crazy.login;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.FindMyPassWordActivity;
import com.evnotra.crazy.fragments.dialog.ThridPartBindInfoDialogFragment;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, from the login dialog's link to the reset the server sends. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    /**
     * Shared by all tests: set once in server() before any test runs, then read by account() and
     * by the assertions on its store.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    /**
     * Creates a store account named "forgot" plus its uid, so each name carries its own uid. For
     * uid 7 and thirdParty "wechat" this gives "forgot7" with the binding "wechat:7" → "nick7". A
     * null thirdParty leaves the account with no third-party login.
     */
    private static Store.Account account(String thirdParty) {
        // Holds the store's lock while the account is created and filled, so nothing else
        // synchronizing on the store sees it half set up.
        synchronized (server.store) {
            Store.Account account = server.store.newAccount();
            account.username = "forgot" + account.uid;
            if (thirdParty != null) {
                account.thirdParty.put(thirdParty + ":" + account.uid, "nick" + account.uid);
            }
            return account;
        }
    }

    /** Submits the name and passes the captcha page, which answers through an fkzr:// link. */
    private static FindMyPassWordActivity submit(String username) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMyPassWordActivity.class);
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        FindMyPassWordActivity screen = Robolectric.buildActivity(FindMyPassWordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etUser)).setText(username);
        screen.findViewById(R.id.btn_submit).performClick();
        // The captcha fragment appears only after the click; waiting for the tag "Validation"
        // keeps the next line from reading null.
        Screens.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("Validation") != null, 3000);
        Fragment validation = screen.getSupportFragmentManager().findFragmentByTag("Validation");
        WebView page = (WebView) validation.getView().findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "fkzr://{\"type\":\"ValidateSuccess\",\"token\":\"t\",\"challenge\":\"c\",\"validate\":\"v\",\"seccode\":\"s\"}");
        return screen;
    }

    @Test
    public void resetIsSentForAnAccountWithoutThirdPartyLogins() throws Exception {
        Store.Account account = account(null);
        FindMyPassWordActivity screen = submit(account.username);
        // Waits up to 5000 for the dialog tagged "cdf" before the store is checked for the reset.
        assertTrue(Screens.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("cdf") != null, 5000));
        assertTrue(server.store.passwordResets.contains(account.username));
    }

    @Test
    public void anAccountWithAThirdPartyLoginIsToldToUseIt() throws Exception {
        Store.Account account = account("wechat");
        FindMyPassWordActivity screen = submit(account.username);
        assertTrue(Screens.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("tpbd")
                instanceof ThridPartBindInfoDialogFragment, 5000));
        assertFalse(server.store.passwordResets.contains(account.username)); // no reset is sent

        // she signs in with WeChat from its row
        java.util.Map<String, String> wechat = new java.util.HashMap<>();
        wechat.put("userId", String.valueOf(account.uid));
        wechat.put("token", "wx-token");
        // The outcome handed to ShareSDK.setTestOutcome names this account's uid, so the WeChat
        // sign-in started from the dialog resolves to the same account. The finally block passes
        // null so the outcome does not carry into later tests.
        ShareSDK.setTestOutcome(wechat);
        try {
            View dialog = ((ThridPartBindInfoDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tpbd")).getView();
            ((View) Screens.find(dialog, "微信").getParent()).performClick();
            // Passes only once the WeChat sign-in has stored the account's uid in the default
            // SPUtil.
            assertTrue(Screens.idleUntil(() -> SPUtil.getDefault().getUid() == account.uid, 5000));
        } finally {
            ShareSDK.setTestOutcome(null);
        }
    }
}
