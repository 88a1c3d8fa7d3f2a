/*
 * Drives the linked-accounts screen through two flows, checking each against the account record
 * that TrackerUser.logIn returns. The first links a QQ identity, whose result
 * ShareSDK.setTestOutcome supplies, and then unlinks it. The second adds a phone number using an
 * SMS code that the server's Store records. Each step waits on something visible on screen, such
 * as the button text or a finishing screen, and only then reads the account fields, so every field
 * check comes after the screen's server call has answered.
 */
package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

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

import standin.server.StandInServer;
import standin.server.Store;

/** Job: settings, linked accounts: bind a QQ account to the user, then unbind it; bind a phone to her account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BindAccountTest {

    @After
    public void logOut() {
        // Cleared here so that a later test opening a QQ login does not receive this test's map.
        ShareSDK.setTestOutcome(null);
        TrackerUser.logOut();
    }

    @Test
    public void qqBoundThenUnbound() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000063");
        // The userId and userName in this map are what end up in account.thirdParty, as the key
        // qq:QQ-63 and its value.
        Map<String, String> qq = new HashMap<>();
        qq.put("userId", "QQ-63");
        qq.put("token", "qq-token");
        qq.put("userName", "小鱼");
        ShareSDK.setTestOutcome(qq);
        Activity accounts = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        Button button = accounts.findViewById(R.id.btn_qq_bind);
        // Waits for the button to read 绑定 before the first click, so the click acts on the loaded,
        // unbound state.
        assertTrue(Screens.idleUntil(() -> "绑定".equals(button.getText().toString()), 10000));

        button.performClick();
        // The same button changes to 解绑 once the bind call has answered, and only then is the
        // thirdParty entry checked.
        assertTrue(Screens.idleUntil(() -> "解绑".equals(button.getText().toString()), 10000));
        assertEquals("小鱼", account.thirdParty.get("qq:QQ-63"));

        // A second click on the same button unbinds. The map must then be wholly empty, not merely
        // missing this one key.
        button.performClick();
        assertTrue(Screens.idleUntil(() -> "绑定".equals(button.getText().toString()), 10000));
        assertTrue(account.thirdParty.isEmpty());
    }

    @Test
    public void phoneBoundToAnAccountWithout() throws Exception {
        // This login has no phone, so the modify button on the accounts screen opens the
        // phone-binding screen.
        Store.Account account = TrackerUser.logIn("qq10064");
        Store store = StandInServer.start().store;
        Activity accounts = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        Screens.idleUntil(() -> false, 1000);   // the bound accounts load: no phone
        accounts.findViewById(R.id.btn_modify).performClick();
        Activity bind = TrackerUser.next(accounts);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000064");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code is read from store.smsCodes, so the test first waits until the key is present
        // instead of reading a null.
        assertTrue(Screens.idleUntil(() -> store.smsCodes.containsKey("13800000064"), 10000));
        ((EditText) bind.findViewById(R.id.et_code)).setText(store.smsCodes.get("13800000064"));
        bind.findViewById(R.id.btn_login).performClick();
        // Waiting on isFinishing puts the phone check after the bind request has completed.
        assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
        assertEquals("13800000064", account.phone);
    }
}
