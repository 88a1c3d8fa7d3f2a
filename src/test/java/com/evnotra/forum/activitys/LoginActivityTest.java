package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import standin.server.StandInServer;
import standin.server.Store;

/** Logging in (with a password, Weibo or QQ): a first login goes to the identity settings, which the server keeps, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class LoginActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        // PostDetailActivityTest.editors also prepares the class's store, once, before any test
        // here runs.
        PostDetailActivityTest.editors(server.store);
    }

    private static LoginActivity login(Store.Account account, String password) {
        // The helper returns right after the click, so callers must wait for the asynchronous
        // login themselves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account.username);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_send_post).performClick();
        return login;
    }

    @Test
    public void firstLoginSetsIdentityThenMain() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "login" + account.uid;
        account.password = "secret123";
        final LoginActivity login = login(account, "secret123");
        assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(InitSettingActivity.class.getName(), next.getComponent().getClassName());
        // The login is already saved by the time the identity screen is started.
        assertTrue(LoginUtil.hasLogined(login));

        final InitSettingActivity init = Robolectric.buildActivity(InitSettingActivity.class, next).setup().get();
        // rl_two is the identity chosen; for this choice, the server keeps pregInfo and the local
        // fids become "2,4".
        init.findViewById(R.id.rl_two).performClick();
        init.findViewById(R.id.btn_begin).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.forumSettings.get(account.uid).containsKey("pregInfo"));
        assertEquals("2,4", CachePreferences.getFids(init));
    }

    @Test
    public void weiboLoginMakesTheAccountThenIdentitySettings() throws Exception {
        Map<String, String> weibo = new HashMap<>();
        weibo.put("userId", "WB-2046");
        weibo.put("token", "wb-token");
        // The preset userId and token replace a real Weibo sign-in. The finally block clears them
        // so later tests do not log in through them.
        ShareSDK.setTestOutcome(weibo);
        try {
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.ib_weibo_login).performClick();
            assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
            assertEquals(InitSettingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            // The account the server made for this Weibo user is found under "sina:WB-2046", and
            // the access token saved locally must belong to that same account.
            Store.Account account = server.store.byThirdParty("sina:WB-2046");
            assertEquals(account, server.store.byToken(CachePreferences.getAccessToken(login)));
            assertTrue(LoginUtil.hasLogined(login));
        } finally {
            ShareSDK.setTestOutcome(null);
        }
    }

    @Test
    public void weiboAndQqButtonsShowTheirWords() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = login.getWindow().getDecorView();
        // assertSame makes sure each word is found on the button itself, not on some other view.
        assertSame(login.findViewById(R.id.ib_weibo_login), Screens.find(screen, "微博"));
        assertSame(login.findViewById(R.id.ib_qq_login), Screens.find(screen, "QQ"));
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "wrongpw" + account.uid;
        account.password = "secret123";
        final LoginActivity login = login(account, "guess");
        assertTrue(Screens.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // peek returns null because nothing was started, and it leaves the queue as it is.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(LoginUtil.hasLogined(login));
    }

    @Test
    public void qqWebPageLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ib_qq_login).performClick();
        // The QQ login is started for a result, with the page address in the "url" extra.
        Intent qq = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginOtherActivity page = Robolectric.buildActivity(LoginOtherActivity.class, qq).setup().get();
        // The WebView is the first child of the page's content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String body = Screens.playWebPage(web, qq.getStringExtra("url"));
        assertTrue("the QQ page gave no login", page.isFinishing());
        // The page was built separately, so its result code and intent are handed back to
        // LoginActivity here.
        shadowOf(login).receiveResult(qq, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // The body played back is JSON, and the access token saved locally must equal its
        // data.access_token.
        assertEquals(new JSONObject(body).getJSONObject("data").getString("access_token"), CachePreferences.getAccessToken(login));
        assertTrue(LoginUtil.hasLogined(login));
    }
}
