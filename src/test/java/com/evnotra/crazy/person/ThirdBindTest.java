/*
 * Checks QQ binding on ThirdBindActivity. ShareSDK is given a test outcome with a QQ userId, token
 * and name. The screen loads the account's bindings, and a tap on the QQ row signs in with that
 * outcome. The server's account then holds the key qq:QQ-778. The outcome is set through a static
 * call, so it is reset after each test.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ThirdBindActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import standin.server.StandInServer;
import standin.server.Store;

/** A QQ account signed in from the bind screen is bound to the user and shown as bound. */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @After
    public void cancelSignIns() {
        // Clears the outcome so a later test does not sign in with this one's QQ data.
        ShareSDK.setTestOutcome(null);
    }

    @Test
    public void qqSignInBindsTheAccount() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "mama";
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        Map<String, String> qq = new HashMap<>();
        qq.put("userId", "QQ-778");
        qq.put("token", "qq-token");
        qq.put("userName", "小鱼");
        ShareSDK.setTestOutcome(qq);

        ThirdBindActivity screen = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        Screens.idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000); // her bindings loaded
        screen.findViewById(R.id.rl_qq).performClick();
        // The bind label hides once QQ is bound; tv_qq is then checked as shown.
        Screens.idleUntil(() -> screen.findViewById(R.id.tv_qq_bind).getVisibility() == View.GONE, 5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_qq).getVisibility());
        // Bindings are kept on the account under platform:userId.
        assertTrue(account.thirdParty.containsKey("qq:QQ-778"));
    }
}
