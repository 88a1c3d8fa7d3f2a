/*
 * Checks the first launch of WelcomeActivity. With no stored login, the launcher must fetch the
 * config from the StandInServer, save it, start LoginActivity and finish.
 */
package com.evnotra.babytracker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.login.LoginActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The babytracker start: the launcher loads the config from the server and sends a new user to login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test, so ServerUrls reads this server's hosts when it first
        // loads.
        StandInServer.start();
    }

    @Test
    public void newUserGoesOnToLogin() throws Exception {
        TrackerUser.logOut();   // a new user: no login kept from an earlier test of this JVM
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Finishing is the sign that the launcher has decided where to go next; the check waits up
        // to 10000.
        assertTrue(Screens.idleUntil(welcome::isFinishing, 10000));
        // The started intent names the screen the launcher chose.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // the config came from the server (no captcha before an SMS code)
        assertEquals(0, PreferenceStore.getConfigEntity().getRegister_token_show());
        // The config was saved under the ConfigEntity key in the machine preferences, and not just
        // held in memory.
        assertTrue(PreferenceStore.getMachinePrefs().contains("ConfigEntity"));
    }
}
