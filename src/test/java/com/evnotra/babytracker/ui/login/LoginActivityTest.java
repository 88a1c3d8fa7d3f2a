package com.evnotra.babytracker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.UploadHeadIconActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import com.evnotra.lib.utilandview.ContextProvider;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Job 60: SMS-code login of a new phone; the new user goes on to set up the profile. A third-party login binds
 * a phone the same way; a registered phone's forgotten password opens the reset page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000000";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void smsCodeLoginOfNewPhone() throws Exception {
        TrackerUser.logOut();   // a new user: no login kept from an earlier test of this JVM
        // Android creates the manifest's providers before the Application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isLogin", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.btn_get_code).performClick();
        assertTrue(Screens.idleUntil(() -> StandInServer.start().store.smsCodes.containsKey(PHONE), 10000));

        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        Screens.idleUntil(() -> false, 1000);
        assertFalse(PreferenceStore.hasAccessToken());   // a wrong code logs nobody in

        ((EditText) login.findViewById(R.id.et_code)).setText(StandInServer.start().store.smsCodes.get(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(login::isFinishing, 10000));
        assertTrue(PreferenceStore.hasAccessToken());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UploadHeadIconActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wechatLoginBindsAPhone() throws Exception {
        TrackerUser.logOut();
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        Store store = StandInServer.start().store;
        Map<String, String> wechat = new HashMap<>();
        wechat.put("userId", "WX-61");
        wechat.put("token", "wx-token");
        wechat.put("userName", "小雨");
        ShareSDK.setTestOutcome(wechat);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent().putExtra("isLogin", true)).setup().get();
            login.findViewById(R.id.ib_wechat).performClick();
            // the new wechat account has no phone: the program asks for one
            Activity bind = TrackerUser.next(login);
            assertEquals(BindPhoneActivity.class, bind.getClass());
            ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000061");
            bind.findViewById(R.id.btn_get_code).performClick();
            assertTrue(Screens.idleUntil(() -> store.smsCodes.containsKey("13800000061"), 10000));
            ((EditText) bind.findViewById(R.id.et_code)).setText(store.smsCodes.get("13800000061"));
            bind.findViewById(R.id.btn_login).performClick();

            assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
            assertTrue(PreferenceStore.hasAccessToken());
            assertEquals("13800000061", store.byThirdParty("wechat:WX-61").username);
            assertEquals(UploadHeadIconActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ShareSDK.setTestOutcome(null);
        }
    }

    @Test
    public void forgottenPasswordOfRegisteredPhoneOpensTheResetPage() throws Exception {
        TrackerUser.logOut();
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        StandInServer.start().store.newAccount().username = "13800000062";
        Activity forget = Robolectric.buildActivity(ForgetPassWordActivity.class,
                new Intent().putExtra("PhoneOrname", "13800000062")).setup().get();
        forget.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(forget).peekNextStartedActivity() != null, 10000));
        String url = shadowOf(forget).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("register/findpwd") && url.endsWith("phone=13800000062"));
    }
}
