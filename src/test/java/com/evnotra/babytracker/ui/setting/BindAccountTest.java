package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.setting.view.BindAccountActivity;
import com.evnotra.testing.Screens;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.Store;

/** Job: settings, linked accounts: bind a QQ account to the user, then unbind it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BindAccountTest {

    @After
    public void logOut() {
        ShareSDK.setTestOutcome(null);
        TrackerUser.logOut();
    }

    @Test
    public void qqBoundThenUnbound() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000063");
        Map<String, String> qq = new HashMap<>();
        qq.put("userId", "QQ-63");
        qq.put("token", "qq-token");
        qq.put("userName", "小鱼");
        ShareSDK.setTestOutcome(qq);
        Activity accounts = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        Button button = accounts.findViewById(R.id.btn_qq_bind);
        assertTrue(Screens.idleUntil(() -> "绑定".equals(button.getText().toString()), 10000));

        button.performClick();
        assertTrue(Screens.idleUntil(() -> "解绑".equals(button.getText().toString()), 10000));
        assertEquals("小鱼", account.thirdParty.get("qq:QQ-63"));

        button.performClick();
        assertTrue(Screens.idleUntil(() -> "绑定".equals(button.getText().toString()), 10000));
        assertTrue(account.thirdParty.isEmpty());
    }
}
