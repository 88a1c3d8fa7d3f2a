package com.evnotra.babytracker.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.lifestage.initialdata.view.UploadHeadIconActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import com.evnotra.lib.utilandview.ContextProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Job 60: SMS-code login of a new phone; the new user goes on to set up the profile. */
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
}
